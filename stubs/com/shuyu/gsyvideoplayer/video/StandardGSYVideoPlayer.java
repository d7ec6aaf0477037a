// Stand-in for the video player library's (GSYVideoPlayer) player view: a FrameLayout with a TextureView that
// shows what its video manager's android.media.MediaPlayer plays, the library's state numbers, and
// the GSYSampleCallBack callbacks. Subclasses pick the manager by overriding getGSYVideoManager().
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class StandardGSYVideoPlayer extends FrameLayout
        implements GSYMediaPlayerListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    // While buffering: the state to go back to when buffering ends (playing, or paused if paused meanwhile).
    protected int mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
    // Whether a finished prepare starts playback (true) or leaves the video paused at its start.
    protected boolean mStartAfterPrepared = true;
    // Set by onVideoPause during a prepare: the prepare then ends paused whatever mStartAfterPrepared says.
    protected boolean mPauseBeforePrepared = false;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mPlayPosition = -1;
    protected GSYSampleCallBack mVideoAllCallBack;

    protected TextureView mTextureView;
    protected Surface mSurface;
    protected int mVideoWidth;
    protected int mVideoHeight;

    private GSYVideoBaseManager mOwnManager;
    // The manager the last prepare went to; the picture surface follows it.
    private GSYVideoBaseManager mManagerInUse;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        // A new size changes the scale that keeps the video's aspect ratio.
        mTextureView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> applyShowType());
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** This view's own manager; subclasses return a shared one instead. */
    public GSYVideoBaseManager getGSYVideoManager() {
        if (mOwnManager == null) {
            mOwnManager = new GSYVideoBaseManager();
        }
        return mOwnManager;
    }

    /**
     * Sets the media to play and goes back to the normal state; nothing is loaded until a prepare.
     * cacheWithPlay is kept, but this stand-in always streams the url as it is.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** A tag and position naming this player in the log (e.g. the item it shows in a list). */
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public boolean isStartAfterPrepared() {
        return mStartAfterPrepared;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** In milliseconds; 0 before the media is prepared and after an error. */
    public int getCurrentPositionWhenPlaying() {
        return getGSYVideoManager().getCurrentPosition();
    }

    /** In milliseconds; 0 before the media is prepared and after an error. */
    public int getDuration() {
        return getGSYVideoManager().getDuration();
    }

    /**
     * Starts preparing the media set by setUp on the manager (state preparing). When it is ready,
     * onPrepared decides between playing and paused.
     */
    protected void prepareVideo() {
        mPauseBeforePrepared = false;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        mManagerInUse = getGSYVideoManager();
        mManagerInUse.setListener(this);
        mManagerInUse.setDisplay(mSurface);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        // May report an error (state error) before it returns.
        mManagerInUse.prepare(mUrl);
    }

    /**
     * The start/pause button: normal, completed or error → prepare again (onClickStartIcon);
     * preparing → play when ready; playing → pause (onClickStop); paused → play (onClickResume);
     * buffering → toggles the state buffering ends in, with the same callbacks.
     */
    protected void clickStartIcon() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                prepareVideo();
                break;
            case CURRENT_STATE_PREPAREING:
                mPauseBeforePrepared = false;
                break;
            case CURRENT_STATE_PLAYING:
                manager.pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_PAUSE:
                manager.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (mBackUpPlayingBufferState == CURRENT_STATE_PLAYING) {
                    manager.pause();
                    mBackUpPlayingBufferState = CURRENT_STATE_PAUSE;
                    if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                } else {
                    manager.start();
                    mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
                    if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
                break;
        }
    }

    /**
     * Pauses without callbacks: playing → paused; buffering → ends paused; preparing → the
     * prepare ends paused. Other states are left as they are.
     */
    public void onVideoPause() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                getGSYVideoManager().pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                getGSYVideoManager().pause();
                mBackUpPlayingBufferState = CURRENT_STATE_PAUSE;
                break;
            case CURRENT_STATE_PREPAREING:
                mPauseBeforePrepared = true;
                break;
        }
    }

    /** Every state change goes through here; subclasses update their views from it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        Debuger.printfLog("player " + mPlayTag + "/" + mPlayPosition + " state " + state);
    }

    /** Buffering ended: back to the state saved when it started (or changed meanwhile). */
    protected void onBufferingEnd() {
        setStateAndUi(mBackUpPlayingBufferState);
    }

    // Manager events.

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        if (mStartAfterPrepared && !mPauseBeforePrepared) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onBufferingEnd();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        applyShowType();
    }

    /**
     * The TextureView stretches each frame to its own size. This scales it back to the video's
     * aspect ratio, around the centre: covering the view (cropping) for SCREEN_TYPE_FULL, fitting
     * inside it otherwise. For example a 1080x1920 video in a 1080x1080 view under FULL is shown
     * 1080x1920, its top and bottom cut off.
     */
    protected void applyShowType() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return;
        float widthRatio = (float) viewWidth / mVideoWidth;
        float heightRatio = (float) viewHeight / mVideoHeight;
        float scale = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL
                ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
        Matrix matrix = new Matrix();
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        mTextureView.setTransform(matrix);
    }

    // Picture surface.

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mManagerInUse != null) mManagerInUse.setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mManagerInUse != null) mManagerInUse.setDisplay(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
