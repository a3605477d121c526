/*
 * Declares the Retrofit endpoints used for groups: a POST that sends a FilterActivityGroupReq body
 * and returns filtered records, and a DELETE that puts the team id in the path; both return RxJava
 * Observables.
 */
package com.netease.nim.uikit.utils

import com.netease.nim.uikit.utils.data.DeleteTeamBean
import com.netease.nim.uikit.utils.data.FilterActivityGroupReq
import com.netease.nim.uikit.utils.data.FilterActivityUserBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface GroupApi {
    //活动和参与订单群组筛选
    @POST("activity-center/order/team/user/filter")
    fun filterActivityGroup(@Body req: FilterActivityGroupReq): Observable<FilterActivityUserBean>

    //群解散
    @DELETE("member-center/team/delete/{id}")
    fun teamDelete(@Path("id") id:String): Observable<DeleteTeamBean>
}
