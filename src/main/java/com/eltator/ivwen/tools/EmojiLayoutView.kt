/*
 * Hosts the emoji panel: a ViewPager of emoji pages with a circle indicator, plus the logic that
 * adds and refreshes a recently used page. The caller must call init once with a listener and an
 * LruCache of recents; until then there is no adapter, and the update methods do nothing. After
 * the cache changes, the caller calls needUpdateLatest or maybeUpdateViewPager. updateLatest then
 * refills, in place, the list that the page adapter and recents grid hold by reference.
 */
package com.eltator.ivwen.tools

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.LruCache
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.eltator.yueshan.R
import com.eltator.yueshan.base.widgets.inputdialog.CustomCircleNavigator

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class EmojiLayoutView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var vEmojisVp: ViewPager
    private var vIndicator: MagicIndicator
    private var adapter: EmojiPageAdapter? = null
    private var navigator: CustomCircleNavigator? = null
    // Set by needUpdateLatest and cleared by updateLatest. While it is set, selecting page 0
    // rebuilds the recents list.
    var isNeedUpdateLatest = false
    var currentLatestData: LruCache<String, String>? = null
    private var isHasLatestEmojis = false
    var currentLatestDataList: ArrayList<String>? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.ui_emoji_layout, this)
        vEmojisVp = root.findViewById(R.id.vp_emojis)
        vIndicator = root.findViewById(R.id.indicator_page)
    }

    fun init(listener: IEmojiSelectedListener, latestData: LruCache<String, String>?, latestDataList: ArrayList<String>?) {
        currentLatestData = latestData
        // A null list gets an empty one, which the recents page reads and updateLatest fills.
        currentLatestDataList = latestDataList ?: ArrayList()
        // Based on the list, not the cache, so a non-empty cache with an empty list starts without
        // a recents page.
        isHasLatestEmojis = !latestDataList.isNullOrEmpty()
        adapter = EmojiPageAdapter(context, listener, currentLatestDataList)
        vEmojisVp.adapter = adapter
        vEmojisVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0 && isNeedUpdateLatest) {
                    updateLatest()
                }
            }

        })
        navigator = CustomCircleNavigator(context).apply {
            setCircleCount(adapter?.count ?: 0)
            setCircleColor(Color.parseColor("#E1E1E1"), Color.parseColor("#9B9B9B"))
        }
        vIndicator.navigator = navigator
        ViewPagerHelper.bind(vIndicator, vEmojisVp)
    }

    fun maybeUpdateViewPager(latestData: LruCache<String, String>?) {
        // The size check uses the argument, but updateLatest reads the cache given to init. The
        // first time recents appear, one page and one indicator circle are added. POSITION_NONE in
        // the page adapter makes notifyDataSetChanged rebuild every page.
        if (!isHasLatestEmojis && (latestData?.size() ?: 0) > 0) {
            isHasLatestEmojis = true
            navigator?.setCircleCount((navigator?.circleCount ?: 0) + 1)
            adapter?.isHasLatestEmojis = true
            adapter?.notifyDataSetChanged()
            updateLatest()
        } else if (isNeedUpdateLatest) {
            adapter?.notifyDataSetChanged()
            updateLatest()
        }
    }

    fun needUpdateLatest() {
        isNeedUpdateLatest = true
    }

    fun updateLatest() {
        isNeedUpdateLatest = false
        currentLatestDataList?.clear()
        // Inserting at the front puts the most recently used emoji first
        currentLatestData?.snapshot()?.forEach {
            // Example: snapshot order a, b, c yields the list c, b, a.
            currentLatestDataList?.add(0, it.value)
        }
        adapter?.notifyLatestRefresh()
    }

}
