/*
 * Mutable user profile record; every field has a default, so it can be built with no arguments,
 * and only token, netToken, lastTime and org can be null.
 */
package com.dallaria.corelibrary.entity

data class UserProfileBean(
    var id: String = "",
    var username: String = "",
    var mobile: String = "",
    var role: String = "",
    var token: String? = null,
    var netToken: String? = null,
    var shortId: String = "",
    var sex: String = "",
    var avatar: String = "",
    var lastTime: String? = null,
    var org: OrgBean? = null,
    var orgLabelIcon: String = ""
)
