/*
 * Fills one emoji grid page from Emojis.defaults and adds a delete cell as the last item. The pos
 * argument picks the set: -1 means the recents page, which always shows 12 cells, and any other
 * value indexes defaults modulo its size. Taps on an emoji cell go to
 * IEmojiSelectedListener.onEmojiSelect with type 0, and taps on the delete cell go to onDelSelect.
 */
package com.eltator.ivwen.tools

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltator.yueshan.R

/**
 * 表情adapter
 */
class EmojiAdapter(private val context: Context, private val listener: IEmojiSelectedListener, private val pos: Int) :
    RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {
    /**
     * Cell count when pos is -1: the first 11 entries of the first set plus the delete cell.
     */
    private val sizeOfLatestPos = 12

    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val view = layoutInflater.inflate(R.layout.ui_emoji_item_view, parent, false)
        return EmojiViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (pos == -1) {
            sizeOfLatestPos
        } else {
            // Example: pos 1 gives the 17-entry second set plus one, so 18 cells.
            Emojis.defaults[pos % Emojis.defaults.size].size + 1
        }
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        // The last cell always becomes the delete button, and holders are recycled, so both views'
        // visibility must be set on every bind.
        if (position == itemCount - 1) {
            holder.textView.visibility = View.GONE
            holder.del.visibility = View.VISIBLE
        } else {
            holder.del.visibility = View.GONE
            holder.textView.visibility = View.VISIBLE
            holder.textView.text = if (pos == -1) {
                Emojis.defaults[0][position]
            } else {
                Emojis.defaults[pos % Emojis.defaults.size][position]
            }
        }
        holder.textView.setOnClickListener {
            listener.onEmojiSelect((it as TextView).text.toString(), position, 0)
        }
        holder.del.setOnClickListener {
            listener.onDelSelect()
        }


    }

    class EmojiViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById<TextView>(R.id.tv_emoji)
        val del = view.findViewById<ImageView>(R.id.iv_del)
    }
}
