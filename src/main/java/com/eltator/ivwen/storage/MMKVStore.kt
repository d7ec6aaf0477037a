/*
 * Exposes an MMKV key-value instance through the SharedPreferences reading and editing methods,
 * returning itself as the editor. The constructor opens either a named instance or the default
 * one, and every later call goes to that single mmkv field. Reads fall back to the caller's
 * default when mmkv is null. Each put, remove or clear goes straight to MMKV and returns this for
 * chaining, so commit and apply only forward to MMKV's own versions.
 */
package com.eltator.ivwen.storage

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.text.TextUtils
import com.tencent.mmkv.MMKV

class MMKVStore(mmapID: String?, mode: MMKVMode, cryptKey: String?) : IStore<MMKV> {
    private var mmkv: MMKV? = null

    companion object {
        const val STORE_KEY = "mmkv"
    }

    /**
     * An empty or null mmapID opens the default instance; an empty cryptKey is passed as null,
     * which MMKV treats as no encryption.
     */
    init {
        this.mmkv =
            if (!TextUtils.isEmpty(mmapID)) {
                MMKV.mmkvWithID(
                    mmapID,
                    mode.getModeValue(),
                    if (TextUtils.isEmpty(cryptKey)) null else cryptKey
                )
            } else {
                MMKV.defaultMMKV(mode.getModeValue(), if (TextUtils.isEmpty(cryptKey)) null else cryptKey)
            }
    }

    override fun getDelegate(): MMKV? {
        return this.mmkv
    }

    override fun contains(key: String?): Boolean {
        // Reports false when mmkv is null, so a missing store looks like a missing key.
        return if (this.mmkv != null) mmkv!!.contains(key) else false
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return if (this.mmkv != null) mmkv!!.getBoolean(key, defValue) else defValue
    }

    /**
     * Listener calls are forwarded to MMKV and dropped silently when mmkv is null.
     */
    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        mmkv?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return if (this.mmkv != null) mmkv!!.getInt(
            key,
            defValue
        ) else defValue
    }

    override fun getAll(): Map<String, *>? {
        return if (this.mmkv != null) mmkv!!.all else null
    }

    // MMKV writes immediately, so the store acts as its own editor.
    override fun edit(): SharedPreferences.Editor {
        return this
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return if (this.mmkv != null) mmkv!!.getLong(
            key,
            defValue
        ) else defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return if (this.mmkv != null) mmkv!!.getFloat(
            key,
            defValue
        ) else defValue
    }

    /**
     * A null result from MMKV is replaced by defValues, so the caller only sees null when
     * defValues is null too.
     */
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return if (this.mmkv != null) {
            val ret: MutableSet<String>? =
                mmkv!!.getStringSet(key, defValues)
            if (ret != null) ret else defValues
        } else defValues
    }

    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        mmkv?.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Same fallback as getStringSet: a null stored value yields defValue.
     */
    override fun getString(key: String?, defValue: String?): String? {
        if (this.mmkv != null) {
            val ret: String? =
                mmkv!!.getString(key, defValue);
            if (ret != null) return ret;
        }
        return defValue
    }

    /**
     * Clears every key in mmkv at once rather than at commit, since there is no pending edit to
     * hold it.
     */
    override fun clear(): SharedPreferences.Editor {
        mmkv?.clear()
        return this
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        mmkv?.putLong(key, value)
        return this
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        mmkv?.putInt(key, value)
        return this
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        mmkv?.remove(key)
        return this
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        mmkv?.putBoolean(key, value)
        return this
    }

    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
        mmkv?.putStringSet(key, values)
        return this
    }

    /**
     * Returns false only when mmkv is null; otherwise it returns MMKV's own commit result.
     */
    override fun commit(): Boolean {
        return if (this.mmkv != null) mmkv!!.commit() else false
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        mmkv?.putFloat(key, value)
        return this
    }

    override fun apply() {
        mmkv?.apply()
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        mmkv?.putString(key, value)
        return this
    }
}
