package com.eltator.yueshan.home.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.fastjson.JSONArray
import com.eltator.yueshan.home.PlayerFragment

/**
 * Pages of a vertical video pager: one PlayerFragment per feed item of data. from is handed to
 * every page.
 */
class MainAdapter(fragment: Fragment, private val from: String) : FragmentStateAdapter(fragment) {

    var data = JSONArray()
        private set

    /**
     * Replaces all pages with a copy of list, so later in-place changes to the caller's list reach
     * the pager only through the next fillData.
     */
    fun fillData(list: JSONArray) {
        data = JSONArray(ArrayList<Any?>(list))
        notifyDataSetChanged()
    }

    /**
     * Appends list after the current pages.
     */
    fun addData(list: JSONArray) {
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun createFragment(position: Int): Fragment =
        PlayerFragment.newInstance(data.getJSONObject(position), from)

    /**
     * Pages are keyed by video id, so after items are inserted or removed around the current one
     * each kept page still shows its own video. An item without a video falls back to its
     * position.
     */
    override fun getItemId(position: Int): Long =
        data.getJSONObject(position)?.getJSONObject("video")?.getLong("id") ?: position.toLong()

    override fun containsItem(itemId: Long): Boolean =
        (0 until data.size).any { getItemId(it) == itemId }
}
