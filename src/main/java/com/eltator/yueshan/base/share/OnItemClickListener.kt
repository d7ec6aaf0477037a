/*
 * Reports a tapped share row by its view and list position.
 */
package com.eltator.yueshan.base.share

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
