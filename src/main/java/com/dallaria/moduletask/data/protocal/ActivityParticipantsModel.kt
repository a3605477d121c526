/*
 * Holds one activity participant's identity, price, status codes and join time; only id and avatar
 * accept null.
 */
package com.dallaria.moduletask.data.protocal

data class ActivityParticipantsModel(
        var id: Int? = null,
        var price: String = "",
        var memberId: String = "",
        var avatar: String? = null,
        var username: String = "",
        var status: Int = 0,
        var orderStatus: Int = 0,
        var taskId: Int = 0,
        var joinTime: String = "",
        var payStatus: Int = 0
)
