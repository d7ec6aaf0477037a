// Stand-in for the video player library's (GSYVideoPlayer) video manager: owns one android.media.MediaPlayer,
// prepares it asynchronously and reports its events to one GSYMediaPlayerListener (the player view).
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;

public class GSYVideoBaseManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private MediaPlayer mMediaPlayer;
    // start, pause, seek, duration and position only reach the MediaPlayer once it is prepared.
    private boolean mPrepared;
    private Surface mSurface;
    private GSYMediaPlayerListener mListener;

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Replaces any current MediaPlayer with a new one preparing url. A source that cannot be set
     * (null, unknown, unreadable) is reported through onError like a MediaPlayer error, before
     * this returns.
     */
    public void prepare(String url) {
        releaseMediaPlayer();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(url);
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("cannot prepare " + url, e);
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** Ignored until the media is prepared. */
    public void seekTo(long position) {
        if (mPrepared) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    /** In milliseconds; 0 until prepared. */
    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    /** In milliseconds; 0 until prepared. */
    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Kept for the next MediaPlayer too; null detaches the picture. */
    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    /** Frees the MediaPlayer; the manager can prepare again afterwards. */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    // Events from a MediaPlayer that has been replaced or released are dropped.

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mMediaPlayer) return;
        mPrepared = true;
        if (mListener != null) mListener.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mMediaPlayer) return;
        if (mListener != null) mListener.onAutoCompletion();
    }

    /** The failed MediaPlayer is released; returning true keeps it from also reporting completion. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mMediaPlayer) return true;
        Debuger.printfLog("media error " + what + " " + extra);
        releaseMediaPlayer();
        if (mListener != null) mListener.onError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp != mMediaPlayer) return false;
        if (mListener != null) mListener.onInfo(what, extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mMediaPlayer) return;
        if (mListener != null) mListener.onVideoSizeChanged(width, height);
    }
}
