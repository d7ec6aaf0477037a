/*
 * Receives WeChat SDK callbacks in a short-lived activity. onCreate hands the launching intent to
 * the API held by WXViewModel, which calls back onResp or onReq on this activity. Results go to
 * the login listener on WXViewModel and the share listener on MPShareService, and then the
 * activity closes.
 */
package com.eltator.yueshan.wxapi

import android.app.Activity
import android.os.Bundle

import com.eltator.yueshan.base.share.MPShareListener
import com.eltator.yueshan.base.share.MPShareService
import com.eltator.yueshan.base.share.WXViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WXViewModel.getInstance().getApi()?.handleIntent(intent, this)

    }

    override fun onResp(baseResp: BaseResp?) {
        if (baseResp != null && baseResp.errCode == ErrCode.ERR_OK) {
            when (baseResp.type) {
                ConstantsAPI.COMMAND_SENDAUTH -> {
                    // This cast only holds because the type is COMMAND_SENDAUTH.
                    val resp = baseResp as SendAuth.Resp
                    WXViewModel.getInstance().wxLoginListener?.onLoginSuccess(resp.code)
                }
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    // Reports success with whatever currShareData MPShareService holds at the
                    // time.
                    MPShareService.instance.shareListener?.onShareSuccess(MPShareService.instance.currShareData)
                }
            }
        } else if (baseResp != null && baseResp.errCode == -2) {
            // Error code -2 is treated as a cancel, and both listeners are told because this
            // branch does not check which request ran.
            WXViewModel.getInstance().wxLoginListener?.onLoginCancel()
            MPShareService.instance.shareListener?.onShareCancel()
        } else {
            // A missing response is reported as an error as well
            WXViewModel.getInstance().wxLoginListener?.onLoginError(WXViewModel.ERROR_AUTH_FAILED)
            MPShareService.instance.shareListener?.onShareError(WXViewModel.ERROR_THIRD)
        }
        // Closing here on every response keeps the empty activity from staying on screen.
        finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }
}
