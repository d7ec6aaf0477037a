/*
 * A process-wide singleton registry that keeps registered MemoryTrimmable objects in a lazily
 * created list and ignores null arguments.
 */
package com.eltator.mpui.mpimageloader

import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry

object CustomMemoryTrimmableRegistry : MemoryTrimmableRegistry {
    val memoryTrimmables: MutableList<MemoryTrimmable> by lazy {
        mutableListOf<MemoryTrimmable>()
    }

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable?) {
        if (trimmable != null) {
            memoryTrimmables.remove(trimmable)
        }
    }

    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable?) {
        if (trimmable != null) {
            // Duplicates are kept, and remove takes out only the first matching entry.
            memoryTrimmables.add(trimmable)
        }
    }
}
