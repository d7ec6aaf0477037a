package com.eltator.yueshan.base.share

interface ImageUrl2WatermarkedListener {
    /**
     * onSuccess gets the local path of the downloaded image; onFail means no file was saved.
     */
    fun onSuccess(path: String)
    fun onFail()
}
