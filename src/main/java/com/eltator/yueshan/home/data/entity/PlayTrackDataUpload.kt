/*
 * Plain holder of the tracked play fields, all open so PlayTrackData can extend it; user_id is
 * read from UserAction whenever an instance is built.
 */
package com.eltator.yueshan.home.data.entity

import com.eltator.yueshan.home.data.UserAction

open class PlayTrackDataUpload {
    open var video_id = 0
    open var event_time: Long = 0
    open var user_id: String = UserAction.getUserId()        //用户id

    open var feed_type = 0
    open var track_id :String = ""
    open var exp_id :String = ""

    open var path = ""
    open var duration_length: Long = 0
    open var progress = 0.0
    open var completed_count = 0
    open var play_count = 0

}
