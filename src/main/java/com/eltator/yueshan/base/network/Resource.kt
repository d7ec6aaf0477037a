/*
 * Wraps the outcome of a request as a state code plus whichever of data, message, throwable or
 * progress applies, and routes it to an OnHandleCallback. Instances come from the companion
 * factories, from response(), which maps a backend JSON reply to success or failure, or are reused
 * through the in-place mutators. handler() then calls the callback method matching the state and,
 * for every state other than loading, onCompleted.
 */
package com.eltator.yueshan.base.network

import com.alibaba.fastjson.JSONObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class Resource<T> {

    interface OnHandleCallback<T> {

        fun onSuccess(data: T?)

        fun onFailure(msg: String?)

        fun onError(error: Throwable?)

        fun onLoading(showMessage: String?)

        fun onCompleted()

        fun onProgress(percent: Int, total: Long)
    }

    /**
     * No-op implementations, so callers override only the callbacks they need.
     */
    open class OnHandleCallbackAdapter<T> : OnHandleCallback<T> {

        override fun onSuccess(data: T?) {

        }

        override fun onFailure(msg: String?) {

        }

        override fun onError(error: Throwable?) {

        }

        override fun onLoading(showMessage: String?) {

        }

        override fun onCompleted() {

        }

        override fun onProgress(percent: Int, total: Long) {

        }
    }

    companion object {

        const val LOADING = 0

        const val SUCCESS = 1

        const val ERROR = 2

        const val FAIL = 3

        const val PROGRESS = 4

        const val DEFAULT_LOADING_STRING = "请稍等..."

        const val DEFAULT_ERR_STRING = "网络错误，请稍后重试"

        /**
         * State -1 matches no constant, so handler calls no state callback for it but still calls
         * onCompleted.
         */
        fun <T> initial(): Resource<T> {
            return Resource(-1, null, null)
        }

        fun <T> loading(showMsg: String? = DEFAULT_LOADING_STRING): Resource<T> {
            return Resource(LOADING, null, showMsg);
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(SUCCESS, data, null)
        }

        fun <T> failure(msg: String? = DEFAULT_ERR_STRING): Resource<T> {
            return Resource(FAIL, null, msg)
        }

        fun <T> error(t: Throwable?, errorMsg: String? = DEFAULT_ERR_STRING): Resource<T> {
            return Resource(ERROR, t, errorMsg)
        }

        /**
         * The Int and Long arguments select the progress constructor, so data and messages stay
         * null.
         */
        fun <T> progress(percent: Int, total: Long): Resource<T> {
            return Resource(PROGRESS, percent, total)
        }

        // 统一处理，是否成功
        fun response(data: JSONObject?): Resource<JSONObject> {
            // Example: {"code":0} gives SUCCESS carrying the whole object;
            // {"code":7,"need_tips":true,"msg":"x"} gives FAIL with "x"; without need_tips, or
            // with no code at all, the default error message is used; a null reply gives ERROR
            // with no throwable.
            return if (data != null) {
                if (0 == data.getInteger("code")) {
                    Resource(SUCCESS, data, null)
                } else {
                    var msg = "网络错误，请稍后重试"
                    if (true == data.getBoolean("need_tips")) {
                        msg = data.getString("msg") ?: "网络错误，请稍后重试"
                    }
                    Resource(FAIL, null, msg)
                }
            } else {
                Resource(ERROR, null, DEFAULT_ERR_STRING)
            }
        }
    }

    /**
     * Always set by a constructor; it holds one of the state constants or -1.
     */
    var state = 0

    /**
     * Doubles as the loading text in LOADING and as the user-facing message in FAIL and ERROR.
     */
    var errorMsg: String? = null

    var data: T? = null

    var error: Throwable? = null

    var percent = 0

    var total: Long = 0

    constructor(state: Int, data: T?, errorMsg: String?) {
        this.state = state
        this.errorMsg = errorMsg
        this.data = data
    }

    constructor(state: Int, error: Throwable?, errorMsg: String?) {
        this.state = state
        this.error = error
        this.errorMsg = errorMsg
    }

    constructor(state: Int, percent: Int, total: Long) {
        this.state = state
        this.percent = percent
        this.total = total
    }

    /**
     * The mutators change this instance and return it, and each sets only its own fields: success
     * clears errorMsg but leaves an earlier throwable, while failure and error leave earlier data
     * in place.
     */
    fun loading(showMsg: String? = DEFAULT_LOADING_STRING): Resource<T> {
        state = LOADING
        errorMsg = showMsg
        return this
    }

    fun success(data: T?): Resource<T> {
        state = SUCCESS
        this.data = data
        errorMsg = null
        return this
    }

    fun failure(msg: String? = DEFAULT_ERR_STRING): Resource<T> {
        state = FAIL
        errorMsg = msg
        return this
    }

    fun error(t: Throwable?, errorMsg: String? = DEFAULT_ERR_STRING): Resource<T> {
        state = ERROR
        error = t
        this.errorMsg = errorMsg
        return this
    }

    fun handler(callback: OnHandleCallback<T>) {
        when (state) {
            SUCCESS -> callback.onSuccess(data)
            FAIL -> callback.onFailure(errorMsg)
            ERROR -> callback.onError(error)
            LOADING -> callback.onLoading(errorMsg)
            PROGRESS -> callback.onProgress(percent, total)
        }
        // onCompleted follows every state except LOADING, including PROGRESS, so the callback also
        // treats each progress update as a completion.
        if (state != LOADING) {
            callback.onCompleted()
        }
    }

    /**
     * Same dispatch, but it also ends the layout's refresh and load-more, marking them successful
     * only for SUCCESS; LOADING and PROGRESS do not touch the layout.
     */
    fun handler(callback: OnHandleCallback<T>, smartRefreshLayout: SmartRefreshLayout) {
        when (state) {
            SUCCESS -> {
                callback.onSuccess(data)
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
            }
            FAIL -> {
                callback.onFailure(errorMsg)
                smartRefreshLayout.finishRefresh(false)
                smartRefreshLayout.finishLoadMore(false)
            }
            ERROR -> {
                callback.onError(error)
                smartRefreshLayout.finishRefresh(false)
                smartRefreshLayout.finishLoadMore(false)
            }
            LOADING -> callback.onLoading(errorMsg)
            PROGRESS -> callback.onProgress(percent, total)
        }
        if (state != LOADING) {
            callback.onCompleted()
        }
    }
}
