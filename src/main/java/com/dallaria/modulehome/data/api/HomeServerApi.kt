/*
 * Declares the Retrofit endpoints of the member-center and system-notice-center services. Each
 * method returns an RxJava Observable whose value is typed as String, so parsing the response is
 * left to callers. Body parameters take RequestBody objects that the caller has already built.
 * Path values are put into the URL, and Query and QueryMap entries become URL query parameters.
 */
package com.dallaria.modulehome.data.api

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path segment the base URL carries.
 */
interface HomeServerApi {

    /**
     * 密码登录
     */
    @POST("/member-center/user/ano/login/password")
    fun passwordLogin(@Body req: RequestBody): Observable<String>

    /**
     * 微信登录
     */
    @GET("/member-center/user/ano/wechat/login/{openid}")
    fun weixinLogin(@Path("openid") openid: String): Observable<String>

    /**
     * 微信注册
     */
    @POST("/member-center/user/ano/wechat/app/reg")
    fun weixinRegister(@Body req: RequestBody): Observable<String>

    /**
     * 发送验证码
     */
    @GET("/member-center/user/ano/send/sms/{mobile}")
    fun getCode(@Path("mobile") mobile: String): Observable<String>

    /**
     * 注册
     */
    @POST("/member-center/user/ano/register")
    fun register(@Body req: RequestBody): Observable<String>

    /**
     * 重置密码
     */
    @POST("/member-center/user/ano/reset/password")
    fun restPassword(@Body req: RequestBody): Observable<String>

    /**
     *  用户信息
     */
    @POST("/member-center/user/info")
    fun getUserInfo(): Observable<String>

    /**
     * 已读用户所有通知
     */
    @GET("/system-notice-center/notice/clear/all/unread")
    fun clearAllNotice(): Observable<String?>

    /**
     * 校验token
     */
    @GET("/member-center/user/check/login")
    fun authToken(): Observable<String>

    /**
     * 检查更新
     */
    @GET("/system-notice-center/app/ano/update/version/{platform}")
    fun updateVersion(@Path("platform") platform: Int): Observable<String?>

    /**
     * 更新打开时间
     */
    @PUT("/member-center/user/clock/in")
    fun userClockIn(): Observable<String>

    /**
     * 好友分组列表
     */
    @GET("/member-center/friend/list")
    fun getFriendGroupList(): Observable<String?>

    /**
     * 新建好友分组
     */
    @GET("/member-center/friend/group/create/{groupName}")
    fun createGroupName(@Path("groupName") groupName: String): Observable<String?>

    /**
     * 编辑分组
     */
    @PUT("/member-center/friend/group/edit/group")
    fun editorGroupName(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String?>

    /**
     * 设置分组排序
     */
    @PUT("/member-center/friend/group/sort")
    fun setGroupSort(@Body req: RequestBody): Observable<String?>

    /**
     * 删除分组
     */
    @DELETE("/member-center/friend/group/delete/{id}")
    fun delGroup(@Path("id") id: Int): Observable<String?>

    /**
     * Reads friend groups from group/list, an endpoint separate from the friend/list path that
     * getFriendGroupList uses.
     */
    @GET("/member-center/friend/group/group/list")
    fun getGroupList(): Observable<String?>

    /**
     * Reads the home notice count, and the response is typed as a nullable String.
     */
    @GET("/system-notice-center/notice/home/count")
    fun getNoticeCount(): Observable<String?>

    /**
     * searchStr is sent as a query parameter, and Retrofit URL-encodes it.
     */
    @GET("/member-center/user/like")
    fun searchUser(@Query("searchStr") searchStr: String): Observable<String>

    /**
     * Uploads an address book in a request body that the caller builds.
     */
    @POST("/member-center/friend/address/book")
    fun uploadFriendBook(@Body req: RequestBody): Observable<String>

    /**
     * JvmSuppressWildcards keeps the map value type as plain Any, because Retrofit rejects
     * wildcard parameter types. The map entries go out as query parameters on a GET.
     */
    @GET("/member-center/friend/apply/add")
    fun addApplyFriend(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String?>
}
