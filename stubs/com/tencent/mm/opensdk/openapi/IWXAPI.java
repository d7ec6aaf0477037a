// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi): the handle the app
// talks to WeChat through. Made by WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** True when WeChat took the request; its answer arrives later at the app's WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** True when the intent carried an answer from WeChat, which is then given to handler.onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
