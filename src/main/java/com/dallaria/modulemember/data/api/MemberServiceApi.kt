/*
 * Declares the member module's HTTP endpoints as a Retrofit interface, whose implementation
 * Retrofit generates at runtime. Each method maps its path, query or body arguments onto one
 * request. It returns the raw response body as an RxJava Observable<String> that emits once and
 * completes, so parsing is left to the subscriber. Nothing is sent until subscription, and each
 * subscription sends a fresh request. The methods share no state and need no call order. Four of
 * them (updateUserName, updateUserAvatar, updateSlogan, updateUserPrivacy) post to the same
 * /member-center/user/update path and differ only in the body the caller builds.
 */
package com.dallaria.modulemember.data.api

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

interface MemberServiceApi {
    //发送验证码
    @GET("/member-center/user/ano/send/sms/{mobile}")
    fun getCode(@Path("mobile") mobile: String): Observable<String>

    //重置密码
    @POST("/member-center/user/ano/reset/password")
    fun restPassword(@Body req: RequestBody): Observable<String>

    //获取商开用户信息
    @POST("/member-center/user/info")
    fun getUserInfo(): Observable<String>

    //获取发现信息
    @GET("/member-center/moments/list")
    fun myCircleMoments(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    //修改会员昵称
    @POST("/member-center/user/update")
    fun updateUserName(@Body req: RequestBody): Observable<String>


    //修改会员背景照片--发现
    @POST("/member-center/user/update")
    fun updateUserAvatar(@Body req: RequestBody): Observable<String>

    @GET("/member-center/moments/friend/circle/{cid}")
    //会员详情（评论）
    fun circleDetails(@Path("cid") cid: String): Observable<String>


    //获取用户优先显示内容
    @GET("/member-center/user/preview/{memberId}")
    fun getUserPreview(@Path("memberId") memberId: String): Observable<String>

    //修改会员签名
    @POST("/member-center/user/update")
    fun updateSlogan(@Body req: RequestBody): Observable<String>

    //修改发现点赞
    @PUT("/member-center/moments/message/star/{id}")
    fun giveLike(@Path("id") id: String): Observable<String>

    //获取地区列表
    @GET("/member-center/area/list")
    fun getAreaList(): Observable<String>


    //获取高德地区列表
    @GET("/member-center/area/amap/list")
    fun getAreaAmapList(): Observable<String>

    //创建机构
    @POST("/member-center/organization/create")
    fun creataOrganization(@Body req: RequestBody): Observable<String>


    //删除评论
    @DELETE("/member-center/moments/remove/comment/{cid}")
    fun deleteComments(@Path("cid") cid: String): Observable<String>

    //取消点赞
    @DELETE("/member-center/moments/message/unstar/{id}")
    fun cancelStarMoments(@Path("id") id: String): Observable<String>

    //获取用户勋章数量
    @GET("/member-center/medal/user/wall/count/{userId}")
    fun getMedalCount(@Path("userId") userId: String): Observable<String>

    /**
     * The trailing comment does not change which function the annotation binds to. Here id goes
     * into the path, so id 42 sends GET /member-center/medal/detail/42. getMedalList below passes
     * memberId as a query instead, so memberId 7 sends GET
     * /member-center/medal/user/wall?memberId=7. getMedalCount follows the path style with userId,
     * while getUserInfoMedal and getOrgMedal follow the query style with memberId and orgId.
     */
    @GET("/member-center/medal/detail/{id}")//获取勋章详情
    fun getMedalDetails(@Path("id") id: String): Observable<String>


    //获取用户勋章
    @GET("/member-center/medal/user/wall")
    fun getMedalList(@Query("memberId") memberId: String): Observable<String>

    //绑定微信
    @GET("/pay-center/wechat/bind/app")
    fun bindWxID(@Query("openid") openid: String, @Query("unionid") unionid: String): Observable<String>


    //增加会员评论点赞
    @POST("/member-center/moments/add/comment")
    fun addMomentsComments(@Body req: RequestBody): Observable<String>

    //监测微信登录是否绑定
    @GET("/member-center/user/wechat/check")
    fun bingdingWeixin(): Observable<String>

    //根据查询添加朋友
    @GET("/member-center/friend/user/card/{memberId}")
    fun friendInfo(@Path("memberId") memberId: String): Observable<String>

    //获取好友分组列表
    @GET("/member-center/friend/group/group/list")
    fun getGroupList(): Observable<String>

    //监测支付宝是否绑定了
    @GET("/pay-center/ali/check")
    fun aliIsBind(): Observable<String>

    //监测微信支付是否绑定了
    @GET("/pay-center/wechat/check")
    fun wxIsBind(): Observable<String>

    //会员账单记录
    @POST("/pay-center/bill/money/yicoin/list")
    fun userBill(@Body req: RequestBody): Observable<String>

    //同意好友申请
    @GET("/member-center/friend/agree/apply")
    fun agreeApplyFriend(@Query("applyId") applyId: String, @Query("isAgree") isAgree: Boolean): Observable<String>

    //获取好友列表
    @GET("/system-notice-center/friend/list")
    fun getFriendList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //移动好友分组
    @GET("/member-center/friend/group/set/group")
    fun moveFriendGroup(@Query("userId") userId: String, @Query("toGroupId") toGroupId: Int): Observable<String>

    //按朋友机构进行搜索
    @GET("/member-center/organization/search")
    fun searchOrganization(@Query("keywords") keywords: String): Observable<String>

    //获取通知消息
    @GET("/system-notice-center/notice/list")
    fun getNoticeList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //获取机构分类列表
    @GET("/member-center/org/category/list")
    fun getOrganization(): Observable<String>

    //获取我的机构列表
    @GET("/member-center/organization/my/org")
    fun getMyOrganizationList(): Observable<String>

    //获取机构权限
    @GET("/system-notice-center/notice/all/menu")
    fun getAllMenu(): Observable<String>

    //获取订阅消息
    @GET("/system-notice-center/notice/subscribe/list")
    fun getAttentList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //申请入驻机构
    @GET("/member-center/org/member/apply")
    fun applyOrganization(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //邀请加入入机构
    @GET("/member-center/org/member/agree/join")
    fun joinOrganization(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //查询机构审核信息
    @GET("/system-notice-center/notice/org/record")
    fun getOrganizationAuditList(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //获取机构信息
    @GET("/member-center/organization/info/{id}")
    fun getOrganizationInfo(@Path("id") id: String): Observable<String>

    //获取机构荣誉勋章
    @GET("/member-center/medal/org/short/wall")
    fun getOrgMedal(@Query("orgId") orgId: String): Observable<String>

    //获取活动标签
    @GET("/activity-center/task/labels/{category}")
    fun getTaskLabel(@Path("category") category: Int): Observable<String>


    //机构消息
    @GET("/system-notice-center/notice/org/list")
    fun getOrgNoticeList(): Observable<String>

    //取消关注机构
    @DELETE("/member-center/organization/un/watch/{id}")
    fun cancelWatchOrg(@Path("id") id: String): Observable<String>

    //关注机构列表
    @GET("/member-center/organization/watch/list")
    fun watchOrgList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    //黑名单列表
    @GET("/member-center/friend/black/list")
    fun getUserBlackList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>


    //获取个人钱包信息
    @GET("/member-center/user/money/count")
    fun userWalletInfo(): Observable<String>

    // 关注机构
    @PUT("/member-center/organization/watch/{id}")
    fun watchOrg(@Path("id") id: String): Observable<String>

    //设置好友查看权限
    @PUT("/member-center/friend/watch")
    fun allowFriendWatch(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //隐藏我的好友
    @PUT("/member-center/friend/shield")
    fun shieldWatchFriend(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>


    //添加标签
    @GET("/member-center/friend/add/tag")
    fun addFriendTag(@Query("friendId") friendId: String,@Query("tag") tag: String): Observable<String>



    //我的勋章墙
    @GET("/member-center/medal/user/short/wall")
    fun getUserInfoMedal(@Query("memberId") memberId: String): Observable<String>

    //修改备注
    @PUT("/member-center/friend/edit/note")
    fun addFriendEditorNote(@Body req: RequestBody): Observable<String>


    //删除好友
    @GET("/member-center/friend/remove/{friendId}")
    fun removeFriend(@Path("friendId") friendId: String): Observable<String>

    //我赠送的
    @GET("/activity-center/task/user/preview/found")
    fun getMySendActivity(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //组织赠送的
    @GET("/activity-center/task/org/history/list")
    fun getOrgSendActivity(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>


    //黑名单移除
    @GET("/member-center/friend/black/remove/{friendId}")
    fun removeBlackList(@Path("friendId") friendId: String): Observable<String>


    //黑名单添加
    @GET("/member-center/friend/black/add/{friendId}")
    fun addBlackList(@Path("friendId") friendId: String): Observable<String>


    //黑名单用户是否存在
    @GET("/member-center/friend/black/user/{friendId}")
    fun isBlackList(@Path("friendId") friendId: String): Observable<String>


    //获取屏蔽他人列表
    @GET("/member-center/friend/shield/list")
    fun getShieldList(): Observable<String>


    //通知已读
    @GET("/system-notice-center/notice/read/all/{type}")
    fun readNotice(@Path("type") type: Int): Observable<String>


    //取消关注
    @DELETE("/member-center/fans/unfollow/{memberId}")
    fun cancelFollowUser(@Path("memberId") memberId: String): Observable<String>

    //关注用户
    @PUT("/member-center/fans/follow/{memberId}")
    fun followUser(@Path("memberId") memberId: String): Observable<String>


    //打赏用户
    @POST("/pay-center/recharge/coin/reward")
    fun rewardUser(@Body req: RequestBody): Observable<String>

    //设置勋章
    @POST("/member-center/medal/user/sort")
    fun setMedalSort(@Body req: RequestBody): Observable<String>

    //获取未关注我的好友列表
    @GET("/member-center/friend/un/watch/list")
    fun getUnWatchList(): Observable<String>

    //获取用户隐私设置
    @GET("/member-center/user/privacy/time")
    fun getUserPrivacy(): Observable<String>

    //修改隐私
    @POST("/member-center/user/update")
    fun updateUserPrivacy(@Body req: RequestBody): Observable<String>


    //微信app提现
    @GET("/pay-center/wechat/transfer/amount")
    fun appWXTransferAmount(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //微信充值
    @POST("/pay-center/recharge/wx/amount")
    fun wxYiCoinRecharge(@Body req: RequestBody): Observable<String>


    //微信清除绑定
    @GET("/pay-center/wechat/clean")
    fun cleanWxBind(): Observable<String>


    /**
     * Takes no arguments and sends no body, so the request is just GET
     * /member-center/user/clean/wechat. It is a separate endpoint from cleanWxBind, which calls
     * /pay-center/wechat/clean, and from bindWxID. As with every method here, calling it only
     * builds the Observable; the request happens on subscribe, and subscribing twice sends it
     * twice.
     */
    @GET("/member-center/user/clean/wechat")
    fun removeWeixin(): Observable<String>



    //删除发现

    @DELETE("/member-center/moments/remove/{id}")
    fun deleteFound(@Path("id") id: String): Observable<String>


    //支付宝充值
    @GET("/pay-center/recharge/ali/amount")
    fun aliYiCoinRecharge(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //支付宝提现
    @GET("/pay-center/ali/transfer/amount")
    fun appTransferAmount(@QueryMap req: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    //支付宝绑定

    @GET("/pay-center/ali/bind/{userId}")
    fun bindAliUserId(@Path("userId") userId: String): Observable<String>

    //支付宝清除绑定

    @GET("/pay-center/ali/clean")
    fun cleanAliBind(): Observable<String>


    //粉丝列表
    @GET("/member-center/fans/list")
    fun fansList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    //我的关注列表
    @GET("/member-center/fans/my/watch")
    fun watchFans(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>


    //验证是否存在自己的机构
    @GET("/member-center/organization/contains/user/{orgId}")
    fun isInOrg(@Path("orgId") id: String): Observable<String>


    //获取好友隐私设置
    @GET("/member-center/friend/privacy/{friend}")
    fun getFriendPrivacy(@Path("friend")friend: String): Observable<String>


    //切换机构
    @GET("/member-center/organization/switch/org")
    fun switchOrg(@Query("orgId")orgId: String): Observable<String>


    //换绑手机
    @POST("/member-center/user/edit/mobile")
    fun cleanPhone(@Body req: RequestBody): Observable<String>

}
