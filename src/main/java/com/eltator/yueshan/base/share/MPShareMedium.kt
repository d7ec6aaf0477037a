/*
 * String keys for each share destination. A chosen key travels from ShareItem.key into
 * ShareData.medium when the user taps a target in ShareFragment, which also uses timeline, wechat,
 * copy and other for its default row.
 */
package com.eltator.yueshan.base.share

class MPShareMedium
{
    companion object {
        // 微信好友
        const val wechat: String = "wechat"

        // 微信朋友圈
        const val timeline: String = "timeline"

        // QQ
        const val qq: String = "qq"

        // QQ空间
        const val qzone: String = "qzone"

        // 微博
        const val weibo: String = "weibo"

        // 复制链接
        const val copy: String = "copy"

        // 浏览器
        const val browser = "browser"

        //微信小程序
        const val wechatmina = "wechatmina"

        // other
        const val other: String = "other"
    }
}
