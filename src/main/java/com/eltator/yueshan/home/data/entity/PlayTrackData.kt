package com.eltator.yueshan.home.data.entity

import com.alibaba.fastjson.JSONObject

class PlayTrackData : PlayTrackDataUpload() {
    var startTime: Long = 0
    var currentDuration: Long = 0

    /**
     * Copies only the upload fields into a plain PlayTrackDataUpload, so startTime and
     * currentDuration never leave this object.
     */
    fun genUploadData(): PlayTrackDataUpload {
        val ud = PlayTrackDataUpload()
        ud.video_id = this.video_id
        ud.event_time = this.event_time
        ud.user_id = this.user_id
        ud.feed_type = this.feed_type
        ud.track_id = this.track_id
        ud.exp_id = this.exp_id
        ud.path = this.path
        ud.duration_length = this.duration_length
        ud.progress = this.progress
        ud.completed_count = this.completed_count
        ud.play_count = this.play_count
        return ud
    }

    /**
     * Keys match the PlayTrackDataUpload property names one to one.
     */
    fun genUmengUploadData() : JSONObject {
        val pmap = JSONObject()
        pmap.put("video_id", video_id)
        pmap.put("event_time", event_time)
        pmap.put("user_id", user_id)
        pmap.put("feed_type", feed_type)
        pmap.put("track_id", track_id)
        pmap.put("exp_id", exp_id)
        pmap.put("path", path)
        pmap.put("duration_length", duration_length)
        pmap.put("progress", progress)
        pmap.put("completed_count", completed_count)
        pmap.put("play_count", play_count)
        return pmap
    }

    /**
     * 重置
     */
    fun reset() {
        // Only counters and timing are cleared; video_id, user_id, track_id, exp_id, path and
        // event_time are kept for the next round.
        this.duration_length = 0
        this.progress = 0.0
        this.completed_count = 0
        this.play_count = 0
        startTime = 0
        currentDuration = 0
    }

}
