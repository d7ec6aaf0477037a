// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi). The served SDK
// only talks to the WeChat app, which is not here, so the handle made by this stand-in plays the
// WeChat app's part: it is installed, and it answers each request at once by starting the app's
// <package>.wxapi.WXEntryActivity with the answer in the intent, as WeChat does.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context.getApplicationContext());
    }

    private static class StandInWXAPI implements IWXAPI {
        // Extras of the answer intent.
        private static final String EXTRA_TYPE = "wx_stand_in_resp_type";
        private static final String EXTRA_ERR_CODE = "wx_stand_in_resp_err_code";
        private static final String EXTRA_TRANSACTION = "wx_stand_in_resp_transaction";
        private static final String EXTRA_CODE = "wx_stand_in_resp_code";
        private static final String EXTRA_STATE = "wx_stand_in_resp_state";

        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        /**
         * Sign-in is answered with a fresh one-time code and the request's state; a share is
         * answered with success. Other request types are refused.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            Bundle answer = new Bundle();
            if (req instanceof SendAuth.Req) {
                answer.putString(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                answer.putString(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else if (!(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            answer.putInt(EXTRA_TYPE, req.getType());
            answer.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answer.putString(EXTRA_TRANSACTION, req.transaction);

            String packageName = context.getPackageName();
            Intent intent = new Intent()
                    .setClassName(packageName, packageName + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtras(answer);
            context.startActivity(intent);
            return true;
        }

        /**
         * Rebuilds the answer sendReq put in the intent and hands it to handler.onResp.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra(EXTRA_CODE);
                    authResp.state = intent.getStringExtra(EXTRA_STATE);
                    resp = authResp;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
