/*
 * Completes a WeChat sign-in after the user authorizes. A successful authorization response
 * carries a code, which is exchanged over HTTP for an access token and openid, and these are then
 * used to fetch the user's profile. The raw profile JSON is passed to onSignInSuccess. Each
 * request starts only from the previous request's success callback, so the steps always run in
 * this order.
 */
package com.dallaria.ktbaselibrary.weChat

import com.alibaba.fastjson.JSON
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.dallaria.corelibrary.net.RestClient
import com.dallaria.corelibrary.net.callback.ISuccess

/**
 *  描述: 微信基类回调
 */
abstract class BaseWXEntryActivity : BaseWXActivity() {
    /**
     * 获取授权
     * @param authUrl
     */
    private fun getAuth(authUrl: String) {
        RestClient.builder()
                .url(authUrl)
                .success(object : ISuccess {
                    override fun onSuccess(response: String) {
                        // If a field is missing, getString yields null, and the profile URL then
                        // carries the text null in its place.
                        val auth = JSON.parseObject(response)
                        val access_token = auth.getString("access_token")
                        val openid = auth.getString("openid")
                        val userInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" +
                                openid + "&lang=zh_CN"
                        getUserInfo(userInfo)
                    }
                })
                .build()
                .get()
    }

    /**
     * 获取个人信息
     * @param userInfoUrl
     */
    private fun getUserInfo(userInfoUrl: String) {
        RestClient.builder()
                .url(userInfoUrl)
                .success(object : ISuccess {
                    override fun onSuccess(response: String) {
                        try {
                            // Any exception thrown by the subclass handler is caught and dropped
                            // here.
                            onSignInSuccess(response)
                        } catch (e: Exception) {
                        }

                    }
                })
                .build()
                .get()
    }

    /**
     * 回调结果
     * @param userInfo
     */
    protected abstract fun onSignInSuccess(userInfo: String)

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    override fun onReq(baseReq: BaseReq) {

    }

    /**
     * Only a successful SendAuth response goes on; cancelled, denied or other response types end
     * here without any callback.
     */
    override fun onResp(baseResp: BaseResp) {
        // 获取到code进行换取token，获取用户信息
        if (baseResp !is SendAuth.Resp || baseResp.errCode != BaseResp.ErrCode.ERR_OK) return
        val code = baseResp.code
        var TokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET" +
                "&code=" + code +
                "&grant_type=authorization_code"

        getAuth(TokenUrl)
    }
}
