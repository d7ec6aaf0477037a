// Stand-in for the video player library's (GSYVideoPlayer) callback adapter,
// com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack: empty bodies, the app overrides what it needs.
// The player calls each one with objects = {title, player}.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** A prepare is about to start. */
    public void onStartPrepared(String url, Object... objects) {
    }

    /** The media is prepared; playback starts right after when the player is set to. */
    public void onPrepared(String url, Object... objects) {
    }

    /** A start request from the normal, completed or error state: a prepare follows. */
    public void onClickStartIcon(String url, Object... objects) {
    }

    /** A single tap on the picture. */
    public void onClickBlank(String url, Object... objects) {
    }

    /** Playback was paused by a start/pause toggle. */
    public void onClickStop(String url, Object... objects) {
    }

    /** Playback resumed from pause by a start/pause toggle. */
    public void onClickResume(String url, Object... objects) {
    }

    /** Playback reached the end. */
    public void onAutoComplete(String url, Object... objects) {
    }

    /** The media could not be opened or failed while playing; the player is in its error state. */
    public void onPlayError(String url, Object... objects) {
    }
}
