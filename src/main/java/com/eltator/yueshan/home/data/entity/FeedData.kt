package com.eltator.yueshan.home.data.entity

/**
 * The part of a feed item that tells items apart: two items are equal when they carry the same
 * video id, whatever their other fields, so a video delivered twice counts once. Filled by
 * fastjson from the item JSON; unknown fields are skipped.
 */
class FeedData {
    var video: Video? = null

    class Video {
        var id: Long = 0
    }

    override fun equals(other: Any?): Boolean = other is FeedData && video?.id == other.video?.id

    override fun hashCode(): Int = video?.id?.hashCode() ?: 0
}
