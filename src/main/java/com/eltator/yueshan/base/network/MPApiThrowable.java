/*
 * Checked exception carrying an int code, such as an ErrorCode value or 999999, plus an optional
 * server message. getMessage() returns that message, or a fixed fallback prompt when the message
 * is null or empty.
 */
package com.eltator.yueshan.base.network;

import android.text.TextUtils;

public class MPApiThrowable extends Exception {

    public int errorCode;
    public String msg;

    public MPApiThrowable(int errorCode) {
        super(fetchMessage(errorCode, null));
        this.errorCode = errorCode;
    }

    public MPApiThrowable(int errorCode, String msg) {
        super(fetchMessage(errorCode, msg));
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private static String fetchMessage(int errorCode, String msg) {
        return TextUtils.isEmpty(msg)?"网络断开，请检查后重试" : msg;

    }
}
