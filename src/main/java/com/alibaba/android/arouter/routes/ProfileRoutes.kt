package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.dallaria.module.profile.pages.ProfileCenterDelegate

/**
 * Hand-written route table of module.profile, same shape as arouter-compiler's output: the androidx
 * Fragment at /profile/module/delegate can't take @Route with this compiler. ARouter looks a path up
 * by its first segment and keeps one group class per name, so group "profile" is this one: it loads
 * the module's activities, whose @Route name the group "moduleprofile" (generated as
 * ARouter$$Group$$moduleprofile), and adds the fragment.
 */
class `ARouter$$Root$$moduleprofile` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["profile"] = `ARouter$$Group$$profile`::class.java
    }
}

class `ARouter$$Group$$profile` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        `ARouter$$Group$$moduleprofile`().loadInto(atlas)
        atlas["/profile/module/delegate"] = RouteMeta.build(RouteType.FRAGMENT, ProfileCenterDelegate::class.java,
            "/profile/module/delegate", "profile", null, -1, Int.MIN_VALUE)
    }
}
