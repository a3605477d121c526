/*
 * Gates ARouter navigation on login state. A non-empty token from AppConf lets every route
 * through. Without a token, only the listed guest paths continue, and any other path is
 * interrupted and redirected to the login page. Reading the token goes through Configurator, so
 * configure() must have run before any routed navigation, or the token lookup throws.
 */
package com.dallaria.baselibrary.aop

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.dallaria.corelibrary.app.AppConf

@Interceptor(priority = 8)
class LoginInterceptorImpl :IInterceptor{

    override fun init(context: Context) {
        LogUtils.e("路由登录拦截器初始化成功")
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        val path= postcard.path
        //判断当前是否登录了
        if (!AppConf.getToken().isNullOrEmpty()){
            callback.onContinue(postcard)
        }else{
            // Paths are matched by exact string equality, so a guest route must appear here
            // exactly as it is registered.
            when(path){

                //游客可直接访问的页面，不必判断是否登录
                "/home/index",
                "/home/web/agreement",
                "/home/game/list",
                "/home/search",
                "/home/launcher/index",
                "/home/launcher/scroll",
                "/home/game/category/list",
                "/home/skill/detail",//技能详情界面
                "/room/chat/home/list",
                "/room/chat/chat/room",
                "/member/login",
                "/home/password/login",
                "/home/password/forget",
                "/home/password/reset",
                "/home/module/user/agreement",
                "/member/bind/phone",
                "/member/phone/tips",
                "/member/auth/code",
                "/member/user/profile",
                "/member/sign/fill",
                "/member/help/list",
                "/found/activity/focus",
                "/found/activity/dynamic/trill/details" //动态视频详情页
                ,"/found/activity/dynamic/graphic/details" //动态图片详情页
                ,"/member/user/preview" //点击头像预览图
                ->{
                    callback.onContinue(postcard)
                }

                else ->{
                    LogUtils.e("登录已经被拦截请做处理"+path)
                    //跳转到登录的界面，拦截下来
                    ARouter.getInstance().build("/member/login").navigation()
                    // Because /member/login is in the guest list above, the redirect started just
                    // before this passes through this interceptor instead of being blocked again.
                    // The original navigation is then cancelled with no exception.
                    callback.onInterrupt(null)
                }
            }
        }
    }
}
