/*
 * Retrofit interface: register sends the map's entries as GET query parameters and emits the raw
 * response body as a string.
 */
package com.dallaria.ktbaselibrary.weChat

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 *  描述: 微信API
 */
interface WechatApi {
    @GET("/api/netease/bc/room/list")
    fun register(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>
}
