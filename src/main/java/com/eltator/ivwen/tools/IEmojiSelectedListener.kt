/*
 * Callbacks from the emoji grids, for an emoji tap or a delete tap.
 */
package com.eltator.ivwen.tools

/**
 * 表情点击接口
 */
interface IEmojiSelectedListener {
    fun onEmojiSelect(key: String, position: Int, type: Int)
    fun onDelSelect()
}
