/*
 * Reads the url field of the item at position once, when constructed.
 */
package com.eltator.yueshan.home.viewmodels

import com.alibaba.fastjson.JSONObject

import java.util.ArrayList

class MainListItemViewModel (data: ArrayList<JSONObject>, position: Int){
    val imageUrl = data[position].getString("url")
}
