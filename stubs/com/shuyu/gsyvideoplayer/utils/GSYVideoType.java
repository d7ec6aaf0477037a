// Stand-in for the video player library's (GSYVideoPlayer) display settings, com.shuyu.gsyvideoplayer.utils.GSYVideoType:
// one process-wide show type that every player reads when it scales its video frame.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** The whole frame fits inside the player, keeping its aspect ratio (bars where it does not fill). */
    public static final int SCREEN_TYPE_DEFAULT = 0;

    /** The frame covers the whole player, keeping its aspect ratio and cropping what overflows. */
    public static final int SCREEN_TYPE_FULL = 4;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return sShowType;
    }

    /** Applies to frames laid out after the call. */
    public static void setShowType(int showType) {
        sShowType = showType;
    }
}
