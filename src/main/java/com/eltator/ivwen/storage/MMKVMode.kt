package com.eltator.ivwen.storage

import com.tencent.mmkv.MMKV

/**
 * Process modes an MMKVStore can open its instance in; getModeValue is the MMKV constant passed
 * to MMKV.mmkvWithID / MMKV.defaultMMKV.
 */
enum class MMKVMode(private val value: Int) {
    SINGLE_PROCESS(MMKV.SINGLE_PROCESS_MODE),
    MULTI_PROCESS(MMKV.MULTI_PROCESS_MODE);

    fun getModeValue(): Int {
        return value
    }
}
