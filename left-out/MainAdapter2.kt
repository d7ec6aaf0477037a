/*
 * Shows a list of JSON objects in a RecyclerView, one data-bound row per object. fillData replaces
 * the held list and redraws every row; onCreateViewHolder inflates the row layout into a
 * BaseViewHolder, and onBindViewHolder attaches a view model built from the list and the row
 * position.
 */
package com.eltator.yueshan.home.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseViewHolder
import com.eltator.yueshan.databinding.ActivityMainItemBinding
import com.eltator.yueshan.home.viewmodels.MainListItemViewModel
import java.util.ArrayList

class MainAdapter2 : RecyclerView.Adapter<BaseViewHolder>() {
    private val data: MutableList<JSONObject> = ArrayList()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until fillData runs again.
     */
    fun fillData(list: List<JSONObject>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding = DataBindingUtil.inflate<ActivityMainItemBinding>(LayoutInflater.from(parent.context), R.layout.activity_main_item, parent, false)
        binding.clickListener = View.OnClickListener { }
        return BaseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val binding = holder.binding as ActivityMainItemBinding
        // The view model gets the whole list plus the index, not a single item;
        // executePendingBindings applies the new values during this bind pass.
        binding.viewModel = MainListItemViewModel(data, position)
        binding.executePendingBindings()
    }

}
