/*
 * Callback carrying the index of a newly selected pager page.
 */
package com.eltator.ivwen.tools

/**
 * ViewPager切换监听器
 */
interface IPageSelectedListener {
    fun onPageSelected(position: Int)
}
