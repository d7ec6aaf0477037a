package com.eltator.yueshan.base.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.base.network.RxApiErrorHandleJsonObjectTransformer
import com.eltator.yueshan.home.UserVideoListMainActivity
import com.eltator.yueshan.home.data.HomeService
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.schedulers.Schedulers

/**
 * Opened by a push click with the push's payload in the "payload" extra. It reports the click,
 * opens the video the payload names and closes itself, showing nothing.
 */
class CustomPushActivity : Activity() {

    companion object {
        /**
         * The track fields a feed item carries and requests send back with it.
         */
        private val TRACK_KEYS = arrayOf("feed_type", "track_id", "exp_id")

        /**
         * payload is JSON text: {"mask_id": ..., "feed_type": ..., "track_id": ..., "exp_id": ...}.
         * Opens the video list on that one video, from "web" for a share link (host
         * "share.example") and "push" otherwise. The track fields travel as strings under
         * "__name__" keys, which MainViewModel.requestSingleAVDetail unwraps into the loaded item.
         * A payload without mask_id opens nothing; text that is not JSON throws.
         */
        @JvmStatic
        fun parsePayload(payload: String, host: String, activity: Activity) {
            val json = JSON.parseObject(payload) ?: return
            val maskId = json.getString("mask_id")
            if (TextUtils.isEmpty(maskId)) {
                return
            }
            val trackData = Bundle()
            for (key in TRACK_KEYS) {
                json.getString(key)?.let { trackData.putString("__${key}__", it) }
            }
            activity.startActivity(Intent(activity, UserVideoListMainActivity::class.java).apply {
                putExtra("from", if ("share.example" == host) "web" else "push")
                putExtra("maskId", maskId)
                putExtra("trackData", trackData)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = intent.getStringExtra("payload")
        if (!TextUtils.isEmpty(payload)) {
            try {
                reportPush(payload!!)
                parsePayload(payload, "push", this)
            } catch (e: Exception) {
                // A payload that is not JSON is reported instead of crashing.
                CrashReport.postCatchedException(e)
            }
        }
        finish()
    }

    /**
     * Sends the payload's fields plus event_time (seconds) to report/push; the result and errors
     * are ignored.
     */
    private fun reportPush(payload: String) {
        val body = JSON.parseObject(payload) ?: JSONObject()
        body["event_time"] = System.currentTimeMillis() / 1000
        RetrofitManager.getInstance(0).createService(HomeService::class.java).reportPush(body)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer<JSONObject>(false))
            .subscribe({}, {})
    }
}
