package com.eltator.ivwen.storage

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Entry point for the app's key-value stores. initialize must run (MainApplication.onCreate)
 * before any store is asked for.
 */
object StoreManager {
    /**
     * Sets MMKV up with the application context; every store opened later uses it.
     */
    fun initialize(context: Context) {
        MMKV.initialize(context)
    }

    /**
     * Opens the MMKV store named id in single-process mode without encryption. A null id (the
     * no-argument form) gives MMKV's default store. Each call wraps a new MMKVStore, but stores
     * with the same id share their data, so a write through one is read through any other.
     */
    fun getMMKVInstance(id: String? = null): IStore<*> {
        return MMKVStore(id, MMKVMode.SINGLE_PROCESS, null)
    }
}
