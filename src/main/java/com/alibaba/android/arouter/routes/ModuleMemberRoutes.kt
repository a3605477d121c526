package com.alibaba.android.arouter.routes

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.facade.template.IInterceptorGroup
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.dallaria.modulemember.pages.notice.NoticeDelegate

/**
 * Hand-written route group of modulemember for the androidx Fragment the route compiler can't take:
 * the notification centre, fetched by the home screen's notice tab at /member/systeams/notice.
 */
class `ARouter$$Group$$modulemember` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/member/systeams/notice"] = RouteMeta.build(RouteType.FRAGMENT, NoticeDelegate::class.java, "/member/systeams/notice", "member", null, -1, Int.MIN_VALUE)
    }
}

/**
 * Its group "member" is also a generated group (ARouter$$Group$$member, from the @Route screens) and ARouter
 * keeps one class per group name in its root tables, so the group above is not listed in a root: it is added
 * with ARouter.addRouteGroup (which first loads the generated group) once every table is loaded, when ARouter
 * initialises its interceptors.
 */
class `ARouter$$Interceptors$$modulemember` : IInterceptorGroup {
    override fun loadInto(interceptors: MutableMap<Int, Class<out IInterceptor>>) {
        interceptors[9] = ModuleMemberRouteGroups::class.java
    }
}

class ModuleMemberRouteGroups : IInterceptor {
    override fun init(context: Context) {
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$modulemember`())
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        callback.onContinue(postcard)
    }
}
