/*
 * Handles the layout attribute imageFromUrl: a String goes to setImageUrl, an Int goes to
 * setActualImageResource, and anything else, null included, goes to setImageUrl(null).
 */
package com.eltator.yueshan.home.adapters

import androidx.databinding.BindingAdapter
import com.eltator.yueshan.base.image.MPDraweeView

@BindingAdapter("imageFromUrl")
fun bindImageFromUrl(view: MPDraweeView, imageUrl: Any?) {
    when (imageUrl) {
        is String -> view.setImageUrl(imageUrl)
        is Int -> view.setActualImageResource(imageUrl)
        else -> view.setImageUrl(null)
    }
}
