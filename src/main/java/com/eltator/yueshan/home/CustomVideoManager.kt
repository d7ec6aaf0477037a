package com.eltator.yueshan.home

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager

/**
 * One video manager (one MediaPlayer) per player key, so every page of a pager keeps its own
 * prepared video. A CustomVideoPlayer gets its manager here by its key.
 */
object CustomVideoManager {

    private val managers = HashMap<String, GSYVideoBaseManager>()

    /**
     * The manager for key, made on first use. After releaseVideo(key) the next call makes a fresh
     * one with nothing prepared.
     */
    fun getCustomManager(key: String): GSYVideoBaseManager {
        return managers.getOrPut(key) { GSYVideoBaseManager() }
    }

    /**
     * Frees the MediaPlayer of key and forgets its manager. An unknown key does nothing.
     */
    fun releaseVideo(key: String) {
        managers.remove(key)?.releaseMediaPlayer()
    }

    /**
     * Frees every MediaPlayer and forgets all managers.
     */
    fun clearAllVideo() {
        managers.values.forEach { it.releaseMediaPlayer() }
        managers.clear()
    }
}
