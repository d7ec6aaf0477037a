/*
 * RecyclerView holder keeping an item's data binding, using its root as the item view.
 */
package com.eltator.yueshan.base

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
