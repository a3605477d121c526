/*
 * Handles the three pay outcomes dispatched by BaseWXPayEntryActivity: success, failure and
 * cancellation. Each reports through callbacks held by the AppWeChat singleton, then closes the
 * activity with no transition animation.
 */
package com.dallaria.ktbaselibrary.weChat.template;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.dallaria.ktbaselibrary.weChat.AppWeChat;
import com.dallaria.ktbaselibrary.weChat.BaseWXPayEntryActivity;
import com.dallaria.ktbaselibrary.weChat.callbacks.IWeChatErrorCallback;

/**
 * 微信支付回调类
 */

public class WXPayEntryTemplate extends BaseWXPayEntryActivity {


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    protected void onPaySuccess() {

        // Success calls getSuccessCall without a null check, so a success callback must be
        // registered before paying.
        AppWeChat.getInstance().getSuccessCall().onSuccess();

        finish();
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onPayFail() {


        IWeChatErrorCallback errorCallBack =  AppWeChat.getInstance().getErrorCall();
        // With no error callback registered, a short toast tells the user; failure and cancel both
        // reach the same onError.
        if (null==errorCallBack){

            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }else{
            errorCallBack.onError();
        }

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPayCancel() {
        IWeChatErrorCallback errorCallBack =  AppWeChat.getInstance().getErrorCall();
        if (null==errorCallBack){

            Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
        }else{
            errorCallBack.onError();
        }

        finish();
        overridePendingTransition(0, 0);
    }

}
