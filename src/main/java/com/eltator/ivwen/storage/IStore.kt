package com.eltator.ivwen.storage

import android.content.SharedPreferences

/**
 * One key-value store that is read like SharedPreferences and written through itself as its own
 * Editor. T is the backing object that getDelegate hands out (MMKV for MMKVStore,
 * SharedPreferences for SPStore).
 */
interface IStore<T> : SharedPreferences, SharedPreferences.Editor {
    /**
     * The backing store, or null when none could be opened.
     */
    fun getDelegate(): T?
}
