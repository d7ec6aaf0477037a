// Stand-in for the video player library's (GSYVideoPlayer) media events interface: what a video manager
// reports from its android.media.MediaPlayer to the player view that uses it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    /** what / extra as android.media.MediaPlayer reports them. */
    void onError(int what, int extra);

    /** what / extra as android.media.MediaPlayer reports them (buffering start / end). */
    void onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);
}
