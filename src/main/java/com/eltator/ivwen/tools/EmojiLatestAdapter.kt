/*
 * Shows the recently used emojis from a list it shares with EmojiLayoutView, which edits that list
 * in place and then asks for a refresh. There is no delete cell here.
 */
package com.eltator.ivwen.tools

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltator.yueshan.R

class EmojiLatestAdapter(
    private val context: Context,
    private val listener: IEmojiSelectedListener,
    private var data: List<String>?,
    private val type: Int = 0
) :
    RecyclerView.Adapter<EmojiLatestAdapter.EmojiViewHolder>() {

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val view = layoutInflater.inflate(R.layout.ui_emoji_item_view, parent, false)
        return EmojiViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows as an empty grid.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        holder.textView.text = data?.get(position)
        holder.textView.setOnClickListener {
            // Sends the constructor's type, which is 0 by default and so matches what EmojiAdapter
            // sends. Position is the index in the recents list.
            listener.onEmojiSelect((it as TextView).text.toString(), position, type)
        }
    }

    class EmojiViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById<TextView>(R.id.tv_emoji)
    }
}
