package com.eltator.yueshan.base.share

/**
 * Hooks around a share item click; shareData may be null in both click hooks.
 */
interface ShareOnClickListener {
    fun onClickBefore(shareItem: ShareItem,shareData:ShareData?): Boolean
    fun onClickAfter(shareItem: ShareItem,shareData:ShareData?)
    fun onDismiss()
    fun onCancel()
}
