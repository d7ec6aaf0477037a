/*
 * A RecyclerView adapter that shows a JSON array of video items, binding each row through a
 * data-binding layout to a view model built from the shared array and the row's position. Callers
 * replace the contents with fillData, append a page with addData, or empty the list with
 * clearData. Each of these also sends the matching change notification. Clicks on a row's video
 * view are passed by position to the listener, if one is set.
 */
package com.eltator.yueshan.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseViewHolder
import com.eltator.yueshan.databinding.UserVideoListItemBinding
import com.eltator.yueshan.home.viewmodels.UserVideoListItemViewModel

class UserVideoListAdapter: RecyclerView.Adapter<BaseViewHolder>() {
    var userVideoListItemAction: UserVideoListItemAction? = null
    val data = JSONArray()

    fun fillData(list: JSONArray) {
        data.clear()
        data.addAll(list)
        this.notifyDataSetChanged()
    }

    fun addData(list: JSONArray) {
        if (list.size == 0) {
            return
        }
        // lastIndex is -1 for an empty list, so insertion starts at 0. With 5 existing items and 3
        // new ones the notification is notifyItemRangeInserted(5, 3).
        val from = data.lastIndex
        data.addAll(list)
        this.notifyItemRangeInserted(from + 1, list.size)
    }

    fun clearData() {
        data.clear()
        this.notifyDataSetChanged()
    }

    fun getDataToString() = data.toJSONString()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = DataBindingUtil.inflate<UserVideoListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.user_video_list_item, parent, false)
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val binding = holder.binding as UserVideoListItemBinding
        binding.videoItem.setOnClickListener {
            // The position is captured when the row is bound. Nothing happens if no listener has
            // been assigned.
            userVideoListItemAction?.onUserVideoListItemClicked(position)
        }
        // The view model gets the whole array plus an index, not a copied item.
        binding.viewModel = UserVideoListItemViewModel(data, position)
        binding.executePendingBindings()
    }

    interface UserVideoListItemAction {
        fun onUserVideoListItemClicked(position: Int)
    }
}
