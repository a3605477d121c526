/*
 * Holds an organization's basic profile; every field has a default, so a no-argument instance can
 * be built.
 */
package com.dallaria.moduletask.data.protocal

data class ActivityBaseOrgInfo(
        var auth: Int = 0,
        var createTime: String = "",
        var description: String = "",
        var head: String = "",
        var id: Int = 0,
        var institutionName: String = ""
)
