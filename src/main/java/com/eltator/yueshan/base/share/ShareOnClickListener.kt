package com.eltator.yueshan.base.share

/**
 * Hooks around a share item click; both click hooks get the ShareData built for that click.
 */
interface ShareOnClickListener {
    fun onClickBefore(shareItem: ShareItem,shareData:ShareData): Boolean
    fun onClickAfter(shareItem: ShareItem,shareData:ShareData)
    fun onDismiss()
    fun onCancel()
}
