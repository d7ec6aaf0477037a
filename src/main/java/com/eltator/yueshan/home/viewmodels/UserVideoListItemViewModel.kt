/*
 * Takes the video object at one position of a list and exposes its description and animated cover
 * URL.
 */
package com.eltator.yueshan.home.viewmodels

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

class UserVideoListItemViewModel(data: JSONArray, position: Int) {
    val item: JSONObject? = data.getJSONObject(position)?.getJSONObject("video")
    val description = item?.getString("description")
    val animCover = item?.getString("dynamic_cover_url")
}
