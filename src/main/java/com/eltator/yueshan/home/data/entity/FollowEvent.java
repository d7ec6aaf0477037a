package com.eltator.yueshan.home.data.entity;

/**
 * Posted on EventBus when an author's follow state changes, so every screen showing that author
 * updates. An authorId of 0 means no author and is ignored by the receivers.
 *
 * Java on purpose: Kotlin callers reach the flag both as the field {@code followed} and as the
 * property {@code isFollowed} (isFollowed()/setFollowed()).
 */
public class FollowEvent {
    public boolean followed;
    private long authorId;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }
}
