package com.eltator.yueshan.base.share

interface MPShareListener {
    /**
     * Success gets back the ShareData that was shared, or null; errors carry only an integer code.
     */
    fun onShareSuccess(shareData: ShareData?)
    fun onShareCancel()
    fun onShareError(code: Int)
}
