package com.dallaria.modulefound.data.api

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * @Description：访问网络的接口
 *
 */
interface FoundServiceApi {

    //发现
    @GET("/member-center/moments/my/circle")
    fun getMyCircle(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    /**
     * 点赞动态
     */
    @PUT("/member-center/moments/message/star/{id}")
    fun starMoments(@Path("id") id: String): Observable<String>

    /**
     * 取消点赞动态
     */
    @DELETE("/member-center/moments/message/unstar/{id}")
    fun cancelStarMoments(@Path("id") id: String): Observable<String>

    // 获取用户信息
    @POST("/member-center/user/info")
    fun getUserInfo(): Observable<String>

    // 根据用户id获取用户信息
    @GET("/member-center/user/find/{id}")
    fun getFindUserInfo(@Path("id") id: String): Observable<String>

    // 获取评论列表
    @GET("/member-center/moments/comment/all/list/{id}")
    fun commentsListAll(@Path("id") id: String): Observable<String>

    // 新增评论
    @POST("/member-center/moments/add/comment")
    fun addMomentsComments(@Body req: RequestBody): Observable<String>

    // 新增动态
    @POST("/member-center/moments/create")
    fun createFound(@Body req: RequestBody): Observable<String>

    // 删除动态评论
    @DELETE("/member-center/moments/remove/comment/{cid}")
    fun deleteComments(@Path("cid") cid: String): Observable<String>

    // 我的任务列表
    @GET("/activity-center/task/my/list")
    fun getMyTaskList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>
}
