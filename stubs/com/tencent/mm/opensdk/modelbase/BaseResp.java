// Stand-in for the WeChat open SDK's BaseResp (com.tencent.mm.opensdk.modelbase): WeChat's answer
// to a request, handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    /** The transaction of the request this answers. */
    public String transaction;

    /** One of the ConstantsAPI.COMMAND_* values: the type of the request this answers. */
    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
