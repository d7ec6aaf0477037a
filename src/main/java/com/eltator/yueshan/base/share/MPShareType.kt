/*
 * Content kinds for ShareData.type; WEB is ShareFragment's fallback type.
 */
package com.eltator.yueshan.base.share

class MPShareType {
    companion object {
        // 链接
        const val WEB = "link"

        // 图片
        const val PIC = "pic"
    }
}
