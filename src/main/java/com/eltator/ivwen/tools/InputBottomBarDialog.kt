/*
 * Shows a bottom-anchored input dialog with a text field, a send button, a switchable emoji panel
 * and a row of tool emojis. onActivityCreated sizes the window to the activity's visible frame,
 * and onCreateView wires the views, restores any cached draft for the current hint text and loads
 * the recent emoji ids from the key-value store. onLayoutChange infers from changes in the root
 * view's bottom edge whether the soft keyboard is up and how tall it is, and the toggle button
 * uses that to swap between keyboard and emoji panel. Selected emojis go into the text field and
 * the recent LRU, and onDismiss writes the recent list back under "latestEmojis" and caches
 * non-empty text as a draft keyed by the hint. The builder setters must run before the view is
 * created, because onCreateView reads hintText and limit.
 */
package com.eltator.ivwen.tools

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.util.LruCache
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltator.ivwen.mptools.KeyboardUtils
import com.eltator.ivwen.mptools.ScreenUtils
import com.eltator.ivwen.storage.IStore
import com.eltator.ivwen.storage.StoreManager
import com.eltator.yueshan.MainApplication
import com.eltator.yueshan.R

class InputBottomBarDialog : DialogFragment(), View.OnLayoutChangeListener, IEmojiSelectedListener {

    /**
     * Send button; the text watcher enables it only while the text, trimmed of whitespace and
     * control characters, is non-empty.
     */
    private var vFin: View? = null

    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var onClickListener: OnFinClickListener? = null
    /**
     * Maximum length enforced by the input filter; left at 0, every insertion is rejected, so
     * setLimit has to be called before showing.
     */
    private var limit = 0

    /**
     * 键盘高度
     */
    private var keyboardHeight = 0

    /**
     * 额外高度
     */
    private var extraHeight = 0

    /**
     * 键盘是否为显示状态
     */
    private var isKeyboardShow = false

    /*
     * 监听器，将所有的监听统一起来
     */
    private var growthListener: IGrowthListener? = null

    private lateinit var container: ViewGroup

    private var vKeyboardLayout: InputPanelLayout? = null
    private var vRootLayout: InputRootLayout? = null
    private var vEmojiLayout: EmojiLayoutView? = null
    private var vRemark: TextView? = null
    private var vToolEmojisGrid: RecyclerView? = null
    private var vToggleView: ImageView? = null
    private var hintText = ""
    private var handler = Handler()
    /**
     * Pixel threshold separating a keyboard show/hide from a small layout shift; replaced with
     * 80dp in onActivityCreated.
     */
    private var minHeight = 100

    /**
     * Persists the recent emoji ids as one comma-joined string under "latestEmojis".
     */
    private var latestStore: IStore<*>? = StoreManager.getMMKVInstance()
    /**
     * Recency order of emoji ids, capacity 9 entries; the most recently put key is newest.
     */
    private var latestData: LruCache<String, String>? = null
    /**
     * Display order of recent ids, newest first.
     */
    private var latestDataList: ArrayList<String>? = null

    /**
     * The hint text is also the key under which drafts are cached, so it must be set before
     * onCreateView.
     */
    fun setHintText(hintText: String) : InputBottomBarDialog {
        this.hintText = hintText
        return this
    }

    init {
        setStyle(STYLE_NORMAL, R.style.input_bottom_dialog_style)
    }

    /**
     * Returns the bottom of the decor view's visible display frame, which excludes areas covered
     * by system windows.
     */
    private fun getContextRect(activity: Activity): Int {
        val r = Rect()
        val window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(r)
        return r.bottom
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.minHeight = ScreenUtils.dip2px(80F, context)
        val window = dialog?.window
        val activity = getActivity()
        // Throws if the fragment is no longer attached; a frame bottom of 0 falls back to
        // MATCH_PARENT below.
        val h = getContextRect(activity!!)
        val attrs = window?.attributes
        attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
        attrs?.height = if (h == 0) WindowManager.LayoutParams.MATCH_PARENT else h
        attrs?.gravity = Gravity.BOTTOM
        window?.attributes = attrs
    }

    fun setLimit(limit: Int) : InputBottomBarDialog {
        this.limit = limit
        return this
    }
    /**
     * Drafts live in the companion object, so they outlast a single dialog and are shared by every
     * instance.
     */
    companion object {
        private val contentCache = LimitedLinkedHashMap<String, String>(5)
        /**
         * Time of the last stored draft in epoch milliseconds; 0 until onDismiss first stores one.
         */
        var cacheTime : Long = 0L;
        /*
         * 300s可使用间隔
         */
        private const val maxCacheTime =  5*60*1000L
        private const val maxSize =  5

        /**
         * Drops all drafts once more than 300000 ms has passed since cacheTime; e.g. cacheTime
         * 1,000,000 and now 1,400,000 gives 400,000 > 300,000, so the cache is cleared.
         */
        fun clearContent() {
            val timeStamp = System.currentTimeMillis()
            if ((timeStamp - cacheTime) > maxCacheTime) {
                contentCache.clear()
            }
        }

        fun addContent(hintText: String, content: String) {
            // An empty hint is never cached, so dialogs without a hint never restore a draft.
            if (!TextUtils.isEmpty(hintText)) {
                contentCache[hintText] = content
            }
        }

        fun getContent(hintText: String) : String{
            return contentCache[hintText] ?: ""
        }

        fun removeContent(hintText: String) {
            contentCache.remove(hintText)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Expired drafts are purged before getContent reads one further down.
        InputBottomBarDialog.clearContent()
        dialog?.setCanceledOnTouchOutside(true)
        val view = inflater.inflate(R.layout.ui_input_bottombar_layout, container, false)
        // Taps that reach the root view itself dismiss the dialog.
        view.setOnClickListener {
            this@InputBottomBarDialog.dismissAllowingStateLoss()
        }

        this.container = (view as ViewGroup).also {
            // Layout changes of the root drive keyboard detection in onLayoutChange.
            it.addOnLayoutChangeListener(this)
        }
        // Toggles the soft input 10 ms after creation so the keyboard comes up along with the
        // dialog.
        this.container.postDelayed(object : Runnable {

            override fun run() {
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 10)

        this.vRemark = view.findViewById(R.id.video_options_remark_txt)
        if (!TextUtils.isEmpty(hintText)) {
            this.vRemark!!.hint = hintText

        }
        // setFilters replaces any filters from the layout with the single length filter.
        this.vRemark!!.filters = arrayOf(getInputFilter(limit))

        this.vRemark!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@InputBottomBarDialog.vFin?.let {
                    it.isEnabled = s.toString().trim { c -> c <= ' ' }.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Tapping the field hands control back to the keyboard: the panel is hidden and the toggle
        // shows the emoji icon again.
        this.vRemark!!.setOnClickListener {
            this.vRootLayout?.showPanel = false
            this.vToggleView?.setImageResource(R.drawable.icon_emoji)
        }


        /*
         * 初始化
         */
        val content = getContent(hintText)
        // Setting the text fires onTextChanged while vFin is still null, which is why the send
        // button's state is set explicitly below.
        if (!TextUtils.isEmpty(content)) {
            this.vRemark?.text = content
            (this.vRemark as? EditText)?.setSelection(content.length)
        }
        this.vFin = view.findViewById(R.id.video_options_remark_txt_fin)
        this.vFin?.isEnabled = !TextUtils.isEmpty(content)
        // The field is cleared before dismiss so that onDismiss finds no text and does not cache
        // the sent message as a draft; the listener then gets the untrimmed text.
        this.vFin!!.setOnClickListener {
            val content = this@InputBottomBarDialog.vRemark!!.text.toString()
            this@InputBottomBarDialog.vRemark?.text = ""
            removeContent(this@InputBottomBarDialog.hintText)
            this@InputBottomBarDialog.dismiss()

            if (this.onClickListener != null) {
                this.onClickListener!!.onClick(it, content)
            }
        }

        /**
         * 布局
         */
        this.vRootLayout = view.findViewById(R.id.root_layout)
        this.vToggleView = view.findViewById(R.id.iv_toggle)
        this.vKeyboardLayout = view.findViewById(R.id.layout_keyboard)
        this.vRootLayout?.panel = this.vKeyboardLayout
        this.vEmojiLayout = view.findViewById(R.id.layout_emoji)
        // 设置默认，latest等信息
        calcLatestList()
        this.vEmojiLayout!!.init(
                this@InputBottomBarDialog,
                this@InputBottomBarDialog.latestData,
                this@InputBottomBarDialog.latestDataList
        )
        // Three cases: keyboard up, so show the panel and close the keyboard; keyboard down and
        // panel hidden, so show and reveal the panel; panel visible, so hide it and reopen the
        // keyboard.
        this.vToggleView!!.setOnClickListener {
            if (isKeyboardShow) {
                vRootLayout?.showPanel = true
                KeyboardUtils.closeKeyBoard(activity, vRemark)
                this.vEmojiLayout!!.maybeUpdateViewPager(latestData)
                this@InputBottomBarDialog.vToggleView?.setImageResource(R.drawable.icon_keybords)

                if (growthListener != null) {
                    this@InputBottomBarDialog.growthListener?.onToggleViewClicked()
                }

            } else if (isEmojiKeyboardShow().not()) {
                vRootLayout?.showPanel = true
                this.vEmojiLayout!!.maybeUpdateViewPager(latestData)
                vKeyboardLayout!!.visibility = View.VISIBLE
                this@InputBottomBarDialog.vToggleView?.setImageResource(R.drawable.icon_keybords)

                if (growthListener != null) {
                    this@InputBottomBarDialog.growthListener?.onToggleViewClicked()
                }

            } else {
                vRootLayout?.showPanel = false
                KeyboardUtils.showKeyBoard(activity, vRemark)
                this@InputBottomBarDialog.vToggleView?.setImageResource(R.drawable.icon_emoji)

            }
        }
        this.vToolEmojisGrid = view.findViewById(R.id.gv_emoji)
        // Tool emojis come as a comma-separated id string laid out in an 8-column grid; the
        // adapter is given type 1.
        val toolEmojis = Emojis.defaultTools
        if (!TextUtils.isEmpty(toolEmojis)) {
            val defaultIds = toolEmojis.split(",")
            if (defaultIds != null)
                this.vToolEmojisGrid?.run {
                    visibility = View.VISIBLE
                    layoutManager = GridLayoutManager(this@InputBottomBarDialog.context, 8)
                    adapter = EmojiLatestAdapter(this@InputBottomBarDialog.context!!, this@InputBottomBarDialog, defaultIds, 1)
                }
        } else {
            this.vToolEmojisGrid?.visibility = View.GONE
        }
        return view
    }

    /**
     * freeNumber is the limit minus the text kept after removing the replaced range; null accepts
     * the input unchanged, "" rejects it, and a subsequence truncates it, with a toast in both
     * latter cases.
     */
    fun getInputFilter(limit: Int) : InputFilter{
        return object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int): CharSequence? {

                // 剩余可输入数量
                val freeNumber = limit - (dest.length - (dend - dstart))
                return if (freeNumber <= 0) {
                    Toast.makeText(MainApplication.application, "不能超过${limit}字", Toast.LENGTH_SHORT).show()
                    ""
                } else if (freeNumber >= end - start) {
                    // 剩余数量足够，不做截取
                    null
                } else {
                    // Example: limit 10, dest holds 8 chars, nothing replaced, 5 chars pasted:
                    // freeNumber is 2, so subEnd is start + 2.
                    var subEnd = freeNumber + start
                    // 处理 emoij占用两个字符问题
                    if (Character.isHighSurrogate(source[subEnd - 1])) {
                        if (--subEnd == start) {
                            Toast.makeText(MainApplication.application, "不能超过${limit}字", Toast.LENGTH_SHORT).show()
                            return ""
                        }

                    }
                    Toast.makeText(MainApplication.application, "不能超过${limit}字", Toast.LENGTH_SHORT).show()
                    source.subSequence(start, subEnd)
                }
            }
        }
    }

    /**
     * Emoji panel counts as shown only when the view exists and is VISIBLE.
     */
    private fun isEmojiKeyboardShow(): Boolean {
        return vKeyboardLayout?.let {
            it.visibility == View.VISIBLE
        } ?: kotlin.run {
            false
        }
    }

    /**
     * Rebuilds the recent structures from the stored string, walking ids from last to first.
     */
    private fun calcLatestList() {
        latestData = LruCache(9)
        latestDataList = ArrayList(9)
        val emojis = latestStore?.getString("latestEmojis","")
        if (!TextUtils.isEmpty(emojis)) {
            val emojiIds = emojis?.split(',')
            // For "a,b,c" the cache gets c, b, a, so a is newest, while add(0) yields [a, b, c];
            // with more than 9 ids the cache keeps only the first 9, but the list keeps all.
            for (index in (emojiIds!!.size - 1) downTo 0) {
                latestData?.put(emojiIds[index], emojiIds[index])
                latestDataList?.add(0, emojiIds[index])
            }
        } else {
            latestData?.evictAll()
            latestDataList?.clear()
        }
    }

    /**
     * put makes key the newest entry, even when it was already present; the flag makes onDismiss
     * rebuild the list from the cache.
     */
    private fun updateLatestList(key: String) {
        latestData?.put(key, key)
        this.vEmojiLayout?.needUpdateLatest()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (this.vEmojiLayout?.isNeedUpdateLatest == true) {
            latestDataList?.clear()
            // snapshot lists entries from least to most recently used, so add(0) leaves the newest
            // first: snapshot [b, a, x] becomes [x, a, b].
            latestData?.snapshot()?.entries?.forEach {
                it.value?.let { value ->
                    latestDataList?.add(0, value)
                }
            }
        }

        val emojisResult = StringBuilder("")
        latestDataList?.forEach {
            emojisResult.append(it).append(",")
        }
        // Any exception from closing the keyboard is swallowed so the recent list is still
        // persisted.
        try {
            KeyboardUtils.closeKeyBoard(activity, vRemark)

        } catch (e: Exception) {

        }
        // Stored newest first, matching what calcLatestList reads back.
        latestStore?.putString("latestEmojis", emojisResult.toString().removeSuffix(","))

        onDismissListener?.onDismiss(dialog)
        val result = vRemark?.text?.toString().run {
            this ?: ""
        }.trim()
        // Only non-blank trimmed text refreshes cacheTime and is saved as a draft.
        if (!TextUtils.isEmpty(result)) {
            cacheTime = System.currentTimeMillis()
            InputBottomBarDialog.addContent(hintText, result)
        }
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // A drop in bottom means the view shrank; one larger than minHeight is treated as the
        // keyboard opening, and smaller shifts accumulate in extraHeight.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > 0) {
            if (oldBottom - bottom > minHeight) {
                isKeyboardShow = true
                // Keyboard height is captured only once, to size the emoji panel like the
                // keyboard; e.g. an earlier 150 px shrink then an 800 px one gives 950.
                if (keyboardHeight == 0) {
                    keyboardHeight = oldBottom - bottom + extraHeight
                    val params = (vKeyboardLayout!!.layoutParams)
                    params.height = keyboardHeight
                    vKeyboardLayout!!.layoutParams = params
                }
            } else {
                extraHeight += oldBottom - bottom
            }
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > 0) {
            // Growth larger than minHeight means the keyboard closed; smaller growth is taken back
            // out of extraHeight.
            if ((bottom - oldBottom) > minHeight) {
                isKeyboardShow = false
            } else {
                extraHeight -= (bottom - oldBottom)
            }
        }
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): InputBottomBarDialog {
        this.onDismissListener = onDismissListener
        return this
    }

    fun setFinOnClickListener(onClickListener: OnFinClickListener) : InputBottomBarDialog{
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Invoked after the dialog is dismissed, with the text as typed.
     */
    interface OnFinClickListener {
        fun onClick(v: View, content: String)
    }

    /*
     * 与主页面交互
     */
    interface IGrowthListener {
        /*
         * 常用表情点击
         */
        fun onEmojiClicked()

        /**
         * 切换键盘视图点击
         *
         */
        fun onToggleViewClicked()

        /*
         * 默认工具栏表情点击
         */
        fun onToolEmojiClicked(position: Int)
    }

    fun setGrowthListener(growthListener: IGrowthListener) : InputBottomBarDialog {
        this.growthListener = growthListener
        return this
    }

    /**
     * Type 1 inserts the key three times, but only the single key is recorded as recent; type 1
     * reports the position to onToolEmojiClicked, any other type calls onEmojiClicked.
     */
    override fun onEmojiSelect(key: String, position: Int, type: Int) {
        vRemark?.let {

            val code = when(type) {
                1 -> key + key + key
                else -> key
            }

            val editable = it.text as Editable?
            var selectionStart = it.selectionStart
            var selectionEnd = it.selectionEnd

            // Replaces the current selection, or inserts at the cursor. A negative start or end
            // becomes 0, and a selection made backwards is replaced from its lower end.
            selectionStart = if (selectionStart < 0) 0 else selectionStart
            selectionEnd = if (selectionEnd >= 0) selectionEnd else 0
            editable?.replace(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd), code)

            updateLatestList(key)

            if (type == 1) {
                growthListener?.onToolEmojiClicked(position)
            } else {
                growthListener?.onEmojiClicked()
            }
        }
    }

    /**
     * Sends only a key-down DEL event to the field, which deletes as a backspace would.
     */
    override fun onDelSelect() {
        vRemark?.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

}
