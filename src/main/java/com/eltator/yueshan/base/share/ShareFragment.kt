/*
 * Presents a dialog with a horizontal row of share targets and turns a tap into a share call.
 * newInstance packs the content into fragment arguments, and onCreate reads them back into the
 * m-fields. setShareListener and setShareOnClickListener supply the target list and callbacks, so
 * they must run before the view is created. onViewCreated adds default targets if none were given
 * and binds the list to ShareListAdapter. A tap builds a ShareData from the stored fields and the
 * item's key, lets onClickBefore veto it, otherwise passes it to
 * MPShareService.instance.doShareNew, then dismisses.
 */
package com.eltator.yueshan.base.share

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.eltator.yueshan.R
import com.eltator.yueshan.databinding.FragmentShareBinding

class ShareFragment : DialogFragment() {
    private lateinit var fragmentShareBinding: FragmentShareBinding
    /**
     * ShareListAdapter and ShareItemClickListener get this same instance, so its contents at
     * onViewCreated decide what is shown and what a position maps to.
     */
    private val shareList = ArrayList<ShareItem>()
    private val shareOtherList = ArrayList<ShareItem>()
    private var shareListener: MPShareListener? = null
    private var onItemClickListener: ShareOnClickListener? = null
    private var isHideDefaultPlatforms = false
    private var isHideOtherPlatforms = false
    private var mTitle: String = ""
    private var mDescription: String = ""
    private var mUrl: String = ""
    private var mPic: String = ""
    private var mExt: JSONObject = JSONObject()
    private var mType: String = "link"

    /**
     * setStyle takes effect only before the dialog is created, so it is called in the initializer
     * and R.style.share_style always applies.
     */
    init {
        setStyle(STYLE_NORMAL, R.style.share_style)
    }

    fun setShareListener(
        defaultList: List<ShareItem>?,
        otherList: List<ShareItem>?,
        listener: MPShareListener?
    ): ShareFragment {
        // A null list keeps the current targets. An empty list only sets the hide flag and leaves
        // shareList as it is; if shareList is still empty, initSelector later fills it with the
        // four defaults.
        defaultList?.apply {
            if (isNotEmpty()) {
                this@ShareFragment.shareList.clear()
                this@ShareFragment.shareList.addAll(defaultList)
            } else {
                isHideDefaultPlatforms = true
            }
        }

        otherList?.apply {
            if (isNotEmpty()) {
                this@ShareFragment.shareOtherList.clear()
                this@ShareFragment.shareOtherList.addAll(otherList)
            } else {
                isHideOtherPlatforms = true
            }
        }

        shareListener = listener
        return this
    }

    fun setShareOnClickListener(listener: ShareOnClickListener?): ShareFragment {
        this.onItemClickListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // getString with a default returns "" both for a missing key and for the null values
            // newInstance stores.
            mTitle = bundle.getString("title", "")
            mDescription = bundle.getString("description", "")
            mUrl = bundle.getString("url", "")
            mPic = bundle.getString("pic", "")
            // With no stored ext, or when parsing yields null, mExt keeps its empty JSONObject.
            val ext = JSON.parseObject(bundle.getString("ext", null))
            if (ext != null) {
                mExt = ext
            }
            // A missing or null type falls back to "link".
            mType = bundle.getString("type", MPShareType.WEB)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentShareBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_share, container, false)
        return fragmentShareBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the blank area dismisses without calling onCancel; only the cancel button below
        // calls it.
        fragmentShareBinding.blank.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // This runs before any tap can build a ShareData, so every share from this dialog carries
        // a non-empty description.
        if (TextUtils.isEmpty(mDescription)) {
            mDescription = "分享自「悦闪」"
        }
        initSelector()

        fragmentShareBinding.cancel.setOnClickListener {
            onItemClickListener?.onCancel()
            dismissAllowingStateLoss()
        }

        fragmentShareBinding.shareList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The adapter and its click listener share shareList, so a tapped position indexes the
        // item that was drawn.
        val adapter = ShareListAdapter(requireContext(), shareList)
        adapter.onItemClickListener = ShareItemClickListener(shareList)
        fragmentShareBinding.shareList.adapter = adapter
    }

    inner class ShareItemClickListener(var list: ArrayList<ShareItem>) :
        OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Returns without sharing or dismissing when detached, since requireActivity below
            // would throw.
            if (activity == null) {
                return
            }
            val shareItem = list[position]
            val shareData =
                ShareData(mTitle, mDescription, mPic, mUrl, mExt, mType, shareItem.key)

            onItemClickListener?.let {
                // Returning true consumes the tap: the dialog closes and neither doShareNew nor
                // onClickAfter runs.
                if (it.onClickBefore(shareItem, shareData)) {
                    dismissAllowingStateLoss()
                    return
                }
            }

            MPShareService.instance.doShareNew(requireActivity(), shareData, shareListener)
            onItemClickListener?.onClickAfter(shareItem, shareData)

            dismissAllowingStateLoss()
        }
    }

    private fun initSelector() {
        // Only an empty list gets the defaults: timeline, wechat, copy and other, in that order.
        if (shareList.isEmpty()) {
            shareList.clear()
            shareList.add(
                ShareItem(
                    MPShareMedium.timeline,
                    "朋友圈",
                    "",
                    R.drawable.share_timeline
                )
            )
            shareList.add(
                ShareItem(
                    MPShareMedium.wechat,
                    "微信好友",
                    "",
                    R.drawable.share_wechat
                )
            )
            shareList.add(
                ShareItem(
                    MPShareMedium.copy,
                    "复制链接",
                    "",
                    R.drawable.share_copy
                )
            )
            shareList.add(
                ShareItem(
                    MPShareMedium.other,
                    "其他",
                    "",
                    R.drawable.share_other
                )
            )
        }
    }

    /**
     * Runs on every dismissal, including after a share. Clearing shareListener does not affect a
     * share already started, because doShareNew received its own reference.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onItemClickListener?.onDismiss()
        shareListener = null
    }

    companion object {
        /**
         * Null arguments are stored as null and turned into defaults by onCreate. ext travels as a
         * JSON string and is parsed back there.
         */
        fun newInstance(
            title: String?,
            description: String?,
            url: String?,
            pic: String?,
            type: String?,
            ext: JSONObject?
        ): ShareFragment {
            val fragment = ShareFragment()
            val bundle = Bundle()
            bundle.apply {
                putString("title", title)
                putString("description", description)
                putString("url", url)
                putString("pic", pic)
                putString("type", type)
                putString("ext", ext?.toJSONString())
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
