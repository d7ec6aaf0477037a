/*
 * Builds the pager's pages: one per set in Emojis.defaults, plus a leading page when recents
 * exist. On page 0, a labelled recents grid can sit above a smaller emoji grid; other pages hide
 * that area. EmojiLayoutView flips isHasLatestEmojis and then calls notifyDataSetChanged, which
 * rebuilds all pages.
 */
package com.eltator.ivwen.tools

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.eltator.ivwen.mptools.ScreenUtils
import com.eltator.yueshan.R

class EmojiPageAdapter(
    private val context: Context,
    private val listener: IEmojiSelectedListener,
    private var latestData: List<String>?
) : PagerAdapter() {
    /**
     * Each instantiateItem call overwrites these, so they hold the adapters of the most recently
     * created page.
     */
    var adapter: EmojiAdapter? = null
    var latestAdapter: EmojiLatestAdapter? = null
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * EmojiLayoutView changes this when recents first appear, and the pager must then be notified.
     */
    var isHasLatestEmojis = !latestData.isNullOrEmpty()

    override fun getCount(): Int {
        // With the two current sets, this gives 3 pages with recents and 2 without.
        return if (isHasLatestEmojis) {
            Emojis.defaults.size + 1
        } else {
            Emojis.defaults.size
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page =
            inflater.inflate(R.layout.ui_latest_emoji_layout, container, false)
        val divider =
            page.findViewById<View>(R.id.divider)
        val rvLatest =
            page.findViewById<RecyclerView>(R.id.rv_latest)
        val rvEmojis =
            page.findViewById<RecyclerView>(R.id.rv_emojis)
        val tvLabel =
            page.findViewById<TextView>(R.id.tv_label)
        val guideLine = page.findViewById<Guideline>(R.id.guide_line)

        var pos = position
        val spanCount: Int
        // Page 0 with recents: the emoji grid starts at the 0.42 guideline, uses 4 columns and
        // EmojiAdapter pos -1, which gives 12 cells. Without recents, the recents views are hidden
        // and page 0 shows the first set in 8 columns.
        if (position == 0) {
            tvLabel.text = if (isHasLatestEmojis) {
                "最近使用"
            } else {
                ""
            }
            guideLine.setGuidelinePercent(if (isHasLatestEmojis) 0.42f else 0.0f)
            divider.visibility =
                if (isHasLatestEmojis) View.VISIBLE else View.GONE
            rvLatest.visibility =
                if (isHasLatestEmojis) View.VISIBLE else View.GONE
            spanCount = if (isHasLatestEmojis) 4 else 8
            pos = if (isHasLatestEmojis) -1 else 0
            rvLatest.layoutManager = GridLayoutManager(context, 3)
            rvLatest.addItemDecoration(
                SpacingDecoration(
                    0, ScreenUtils.dip2px(3f, context),
                    false
                )
            )
            latestAdapter = EmojiLatestAdapter(context, listener, latestData)
            rvLatest.adapter = latestAdapter
        } else {
            tvLabel.text = ""
            guideLine.setGuidelinePercent(0.0f)
            divider.visibility = View.GONE
            rvLatest.visibility = View.GONE
            spanCount = 8
            // Skips the recents page: with recents, position 2 maps to pos 1, which is the second
            // set.
            pos = if (isHasLatestEmojis) position - 1 else position
        }
        rvEmojis.layoutManager = GridLayoutManager(context, spanCount)
        // Each page inflates a new RecyclerView, so decorations do not pile up across calls.
        rvEmojis.addItemDecoration(
            SpacingDecoration(
                0, ScreenUtils.dip2px(3f, context),
                false
            )
        )
        adapter = EmojiAdapter(context, listener, pos)
        rvEmojis.adapter = adapter
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    fun notifyLatestRefresh() {
        latestAdapter?.notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every page as changed, so notifyDataSetChanged destroys and recreates all pages
        // instead of keeping page 0's old layout.
        return POSITION_NONE
    }
}
