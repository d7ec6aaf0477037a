// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk.modelbase): a request the
// app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Set by the app; WeChat returns it unchanged in the response. */
    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();
}
