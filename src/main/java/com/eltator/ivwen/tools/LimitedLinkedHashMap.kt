package com.eltator.ivwen.tools

/**
 * A map in insertion order that keeps at most maxSize entries: adding one more drops the eldest.
 */
class LimitedLinkedHashMap<K, V>(private val maxSize: Int) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > maxSize
    }
}
