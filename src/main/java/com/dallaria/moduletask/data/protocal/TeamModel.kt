package com.dallaria.moduletask.data.protocal

/**
 * 团队
 */
data class TeamModel(

        var id: Int? = null,

        var name: String = "",

        var avatar: String = "",

        var owner: Int? = null,

        var teamId: String = "",

        var createTime: String = ""
)
