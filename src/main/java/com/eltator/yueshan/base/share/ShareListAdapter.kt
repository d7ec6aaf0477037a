/*
 * Lays out share targets in a RecyclerView where each row is inflated from share_list_item through
 * data binding and bound to one ShareItem. Every row gets an equal slice of the width from
 * ScreenUtils.getwidth, so all targets share that width evenly. A click on a row's shareLayout
 * passes the view and the row position to onItemClickListener.
 */
package com.eltator.yueshan.base.share

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltator.ivwen.mptools.ScreenUtils
import com.eltator.yueshan.R
import com.eltator.yueshan.base.BaseViewHolder
import com.eltator.yueshan.databinding.ShareListItemBinding
import java.util.ArrayList

class ShareListAdapter(private val context: Context,private val shareList: ArrayList<ShareItem>) :
    RecyclerView.Adapter<BaseViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    //新建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding: ShareListItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),R.layout.share_list_item, parent, false)
        // The width is split evenly by integer division: 1080 across 4 items gives 270 each, and
        // any remainder is dropped. An empty list creates no holders, so no division by zero
        // happens.
        binding.shareLayout.layoutParams.width = ScreenUtils.getwidth(context) / shareList.size
        return BaseViewHolder(binding)
    }

    //获取列表长度
    override fun getItemCount() = shareList.size

    //绑定ViewHolder
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val binding = holder.binding as ShareListItemBinding
        // The listener is read when the click happens, so it can be set after binding; while it is
        // null, clicks do nothing.
        binding.shareLayout.setOnClickListener { onItemClickListener?.onItemClick(it,position) }
        binding.shareItem = shareList[position]
        // Applies the binding now, so a recycled row shows its new item before it is drawn.
        binding.executePendingBindings()
    }

}
