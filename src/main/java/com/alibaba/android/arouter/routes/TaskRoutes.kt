package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.dallaria.moduletask.pages.task.panel.TaskMainPanelDelegate

/**
 * Hand-written route table of moduletask (same shape as arouter-compiler's output), for the
 * androidx Fragment behind /task/module/main/panel, which the compiler cannot take.
 *
 * ARouter keeps one group class per group name and looks a path up in the group named by its first
 * segment ("task"). So the moduletask Activities carry @Route(path = "/task/...", group =
 * "moduletask"): the compiler writes them into ARouter$$Group$$moduletask, and the one "task"
 * group below holds the fragment and loads that generated group too, whichever root is read first.
 */
class `ARouter$$Root$$moduletask` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["task"] = `ARouter$$Group$$task`::class.java
    }
}

class `ARouter$$Group$$task` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/task/module/main/panel"] = RouteMeta.build(
            RouteType.FRAGMENT, TaskMainPanelDelegate::class.java,
            "/task/module/main/panel", "task", null, -1, Int.MIN_VALUE
        )
        `ARouter$$Group$$moduletask`().loadInto(atlas)
    }
}
