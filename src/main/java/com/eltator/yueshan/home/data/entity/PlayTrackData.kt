/*
 * Holds one video's play-tracking record plus two local timing fields, and turns it into either a
 * plain upload object or a JSON map carrying the same eleven fields under their property names;
 * reset clears the counters and timers between plays.
 */
package com.eltator.yueshan.home.data.entity

import com.alibaba.fastjson.JSONObject

class PlayTrackData : PlayTrackDataUpload() {
    var startTime: Long = 0
    var currentDuration: Long = 0

    /**
     * Copies the eleven inherited fields into a new base instance, so startTime and
     * currentDuration are left out of the upload.
     */
    fun genUploadData(): PlayTrackDataUpload {
        val uploadData = PlayTrackDataUpload()
        uploadData.video_id = this.video_id
        uploadData.event_time = this.event_time
        uploadData.user_id = this.user_id
        uploadData.feed_type = this.feed_type
        uploadData.track_id = this.track_id
        uploadData.exp_id = this.exp_id
        uploadData.path = this.path
        uploadData.duration_length = this.duration_length
        uploadData.progress = this.progress
        uploadData.completed_count = this.completed_count
        uploadData.play_count = this.play_count
        return uploadData
    }

    fun genUmengUploadData() : JSONObject {
        val umengData = JSONObject()
        umengData.put("video_id", video_id)
        umengData.put("event_time", event_time)
        umengData.put("user_id", user_id)
        umengData.put("feed_type", feed_type)
        umengData.put("track_id", track_id)
        umengData.put("exp_id", exp_id)
        umengData.put("path", path)
        umengData.put("duration_length", duration_length)
        umengData.put("progress", progress)
        umengData.put("completed_count", completed_count)
        umengData.put("play_count", play_count)
        return umengData
    }

    /**
     * 重置
     */
    fun reset() {
        // video_id, event_time, user_id, feed_type, track_id, exp_id and path are kept, so the
        // record stays tied to the same video.
        this.duration_length = 0
        this.progress = 0.0
        this.completed_count = 0
        this.play_count = 0
        startTime = 0
        currentDuration = 0
    }

}
