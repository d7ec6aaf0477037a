/*
 * Measures foreground time in whole seconds and uploads it through HomeService. ON_START stamps
 * the start and subscribes once to a ticking timer whose ticks send "interval" reports. ON_STOP
 * sends a "background" report for the whole span plus an "interval" report for the remainder since
 * the last tick, then drops the subscription so the next ON_START builds a new one.
 */
package com.eltator.yueshan.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.base.network.RetrofitManager
import com.eltator.yueshan.base.network.RxApiErrorHandleJsonObjectTransformer
import com.eltator.yueshan.base.utils.RxTimerService
import com.eltator.yueshan.home.data.HomeService
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class AppLifecycleListener : LifecycleObserver {

    private var startTime:Long = 0
    /**
     * Second of the last interval report or of the foreground start; ON_STOP reports only the time
     * after it, so tick reports and the final report do not overlap.
     */
    private var lastIntervalTime = 0L
    private var endTime:Long = 0

    var reportAppDispose: Disposable? = null
    val rxTimerService = RxTimerService(1, TimeUnit.SECONDS)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        startTime = System.currentTimeMillis()/1000
        lastIntervalTime = System.currentTimeMillis()/1000
        // The stored Disposable marks an existing subscription, so a repeated ON_START without an
        // ON_STOP does not stack a second set of interval reports.
        if (reportAppDispose == null) {
            rxTimerService.setTimer(10)
                .subscribe({
                    // every tick except the first reports a 10-unit interval
                    if (it == null || it != 1L) {
                        lastIntervalTime = System.currentTimeMillis()/1000
                        val params = JSONObject()
                        params["event_type"] = "interval"
                        params["duration_length"] = 10
                        params["event_time"] = System.currentTimeMillis()/1000
                        reportApp(params, 0)
                    }
                }, {

                }, {

                }, {
                    // Captured on subscribe rather than on the first tick, so ON_STOP can dispose
                    // it even when no tick has fired yet.
                    reportAppDispose = it
                })
        }
        rxTimerService.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        endTime = System.currentTimeMillis()/1000
        //前后台上报  每次都有上报
        if (startTime > 0 && endTime > 0 && endTime > startTime) {
            val params = JSONObject()
            params["event_type"] = "background"
            params["duration_length"] = endTime - startTime
            params["event_time"] = System.currentTimeMillis()/1000
            params["start_time"] = startTime
            reportApp(params, 0)
            MobclickAgent.onEventObject(MainApplication.application, "report_app", params)
        }
        if (lastIntervalTime > 0 && endTime > 0 && endTime > lastIntervalTime) {
            val params = JSONObject()
            params["event_type"] = "interval"
            params["duration_length"] = endTime - lastIntervalTime
            params["event_time"] = System.currentTimeMillis()/1000
            reportApp(params, 0)
        }
        reportAppDispose?.dispose()
        reportAppDispose = null
        rxTimerService.stop()
    }

    private fun reportApp(reportData: JSONObject, retryCount: Int) {
        RetrofitManager.getInstance(0).createService(HomeService::class.java).reportApp(reportData)
            .subscribeOn(Schedulers.io())
            .compose(RxApiErrorHandleJsonObjectTransformer<JSONObject>(false))
            .subscribe({

            }, {
                // A first call with retryCount 0 allows exactly one resend; a second failure is
                // dropped silently.
                if (retryCount < 1) {
                    reportApp(reportData, retryCount + 1)
                }
            })
    }

}
