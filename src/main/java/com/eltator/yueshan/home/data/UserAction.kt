/*
 * Keeps the signed-in user's ID, token, avatar, name, full profile JSON and push token in an
 * MMKV-backed store named "UserInfo". It also keeps the crash-report user ID and the Tencent XG
 * push account binding in step with that ID. Getters return an empty string when a key is absent.
 * setUserData fills every field from a profile object, and logout blanks the profile fields and
 * unbinds the push account.
 */
package com.eltator.yueshan.home.data

import com.alibaba.fastjson.JSONObject
import com.eltator.ivwen.storage.IStore
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.MainApplication
import com.tencent.android.tpush.XGPushManager
import com.tencent.bugly.crashreport.CrashReport

class UserAction {
    companion object {
        /**
         * Created lazily, so the store is opened on first use.
         */
        private val userPreference: IStore<*> by lazy {
            StoreManager.getMMKVInstance("UserInfo")
        }

//        公共操作
        fun getUserId(): String {
            // The elvis operator turns a null result from the store into an empty string, so
            // callers never get null.
            return userPreference.getString("userId", "")?:""
        }
        fun getToken(): String {
            return userPreference.getString("token", "")?:""
        }
        fun setToken(token: String) {
            userPreference.putString("token", token).commit()
        }
        fun getAvatar(): String {
            return userPreference.getString("avatar", "")?:""
        }
        fun getName(): String {
            return userPreference.getString("name", "")?:""
        }
        private fun setUserId(id: String) {
            userPreference.putString("userId", id).commit()
        }
        private fun setAvatar(avatar: String) {
            userPreference.putString("avatar", avatar).commit()
        }
        private fun setName(name: String) {
            userPreference.putString("name", name).commit()
        }
        private fun setAllData(data: String?) {
            userPreference.putString("user_all_data", data?:"")
        }
        fun savePushToken(token: String?) {
            userPreference.putString("push_token", token?:"")
        }

        /**
         * A null ID is stored, reported and bound as an empty string.
         */
        fun registerUser(id: String?) {
            this.setUserId(id?:"")
            CrashReport.setUserId(id?:"")
            XGPushManager.bindAccount(MainApplication.application, id?:"")
        }
        /**
         * userId is deliberately not cleared, so getUserId still returns the ID that delAccount
         * needs to unbind.
         */
        fun logout() {
            this.setAllData("")
            this.setToken("")
            this.setAvatar("")
            this.setName("")
            XGPushManager.delAccount(MainApplication.application, getUserId())
        }

        /**
         * Missing keys are stored as empty strings. The uid read here also sets the crash-report
         * user and the push account binding.
         */
        fun setUserData(data: JSONObject) {
            this.setAllData(data.toJSONString())
            this.setUserId(data.getString("uid")?:"")
            this.setToken(data.getString("token")?:"")
            this.setAvatar(data.getString("avatar")?:"")
            this.setName(data.getString("name")?:"")
            CrashReport.setUserId(data.getString("uid")?:"")
            XGPushManager.bindAccount(MainApplication.application, data.getString("uid")?:"")
        }
    }
}
