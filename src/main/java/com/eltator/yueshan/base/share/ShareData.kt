/*
 * One share request: content fields, content type, and the chosen medium key.
 */
package com.eltator.yueshan.base.share

import com.alibaba.fastjson.JSONObject

data class ShareData(
    var title: String,
    var description: String,
    var pic: String,
    var url: String,
    var ext: JSONObject,
    var type: String,
    var medium: String
)
