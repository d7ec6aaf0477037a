/*
 * Wraps a SharedPreferences file behind the same reading and editing methods, acting as its own
 * editor. Reads go straight to sp and fall back to the caller's default when sp is null. Writes
 * gather in a single Editor kept in the editor field, created on the first put, remove or clear.
 * They reach the file only when commit or apply runs, after which the field is reset so the next
 * write starts a new batch.
 */
package com.eltator.ivwen.storage

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.preference.PreferenceManager
import android.text.TextUtils

class SPStore(context: Context, val name: String?, mode: Int) : IStore<SharedPreferences> {
    /**
     * Holds the pending batch shared by all writes through this instance until commit or apply
     * flushes it.
     */
    private var sp: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null
    companion object {
        const val STORE_KEY = "sp"
    }
    /**
     * An empty or null name selects the app's default preferences file, and mode is then unused.
     */
    init {
        if (TextUtils.isEmpty(name)) {
            this.sp = PreferenceManager.getDefaultSharedPreferences(context)
        } else {
            this.sp = context.getSharedPreferences(name, mode)
        }
    }
    override fun getDelegate(): SharedPreferences? {
        return sp
    }

    override fun contains(key: String?): Boolean {
        return if (this.sp != null) sp!!.contains(key) else false
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return if (this.sp != null) sp!!.getBoolean(
            key,
            defValue
        ) else defValue
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        sp?.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return if (this.sp != null) sp!!.getInt(
            key,
            defValue
        ) else defValue
    }

    override fun getAll(): Map<String, *>? {
        return if (this.sp != null) sp!!.all else null
    }

    /**
     * Always replaces editor with a fresh one, so puts made since the last commit or apply are
     * dropped, not carried over.
     */
    override fun edit(): SharedPreferences.Editor {
        editor = if (sp != null) sp!!.edit() else null
        return this
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return if (this.sp != null) sp!!.getLong(
            key,
            defValue
        ) else defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return if (this.sp != null) sp!!.getFloat(
            key,
            defValue
        ) else defValue
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return if (this.sp != null) {
            val ret: MutableSet<String>? = sp!!.getStringSet(key, defValues)
            if (ret != null) ret else defValues
        } else defValues
    }

    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        sp?.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getString(key: String?, defValue: String?): String? {
        if (this.sp != null) {
            val ret: String? = sp!!.getString(key, defValue)
            return if (ret != null) ret else defValue
        }
        return defValue
    }

    /**
     * Marks the pending batch to clear all keys; SharedPreferences performs that clear before the
     * batch's puts, whatever order they were called in.
     */
    override fun clear(): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.clear()
        return this
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.putLong(key, value)
        return this
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.putInt(key, value)
        return this
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.remove(key)
        return this
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.putBoolean(key, value)
        return this
    }

    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.putStringSet(key, values)
        return this
    }

    /**
     * Writes the batch synchronously and returns its result, or false when sp is null. For
     * example, putInt(a, 1), putString(b, x), commit() stores both keys in one write. The field is
     * reset even when the write fails.
     */
    override fun commit(): Boolean {
        if (editor == null) {
            editor = sp?.edit()
        }
        val result = if (editor != null) editor!!.commit() else false
        editor = null
        return result
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.putFloat(key, value)
        return this
    }

    /**
     * Like commit, but the disk write is asynchronous and no result is returned; the batch is
     * released from this instance either way.
     */
    override fun apply() {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.apply()
        editor = null
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        if (editor == null) {
            editor = sp?.edit()
        }
        editor?.putString(key, value)
        return this
    }
}
