package com.dallaria.moduletask.data.api

import com.dallaria.moduletask.data.protocal.ClockInReq

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every call returns the raw response body as a String, so callers parse the JSON themselves. Each
 * path starts with "/", which Retrofit resolves from the host root, dropping any path in the base
 * URL.
 */
interface TaskServiceApi {

    /**
     * ======成员中心服务=======
     */



    /**
     * 投诉的类型
     * @return Observable<String>
     */
    @GET("/member-center/complaint/type/list")
    fun getReportTypeList(): Observable<String>

    /**
     * 投诉记录添加
     * @param req RequestBody
     * @return Observable<String>
     */
    @POST("/member-center/complaint/add")
    fun addComplaintRecord(@Body req: RequestBody): Observable<String>


    /**
     * 根据赛事标签查相关活动分页列表
     * @param req RequestBody
     * @return Observable<String>
     */
    @POST("/activity-center/task/v2/home/list")
    fun getTaskList(@Body req: RequestBody): Observable<String>


    /**
     * 获取活动标签
     * @param category Int
     * @return Observable<String>
     */
    @GET("/activity-center/task/labels/{category}")
    fun getTaskLabel(@Path("category") category: Int): Observable<String>

    /**
     * 获取所有城市
     * @return Observable<String>
     */
    @GET("/member-center/area/list")
    fun getAreaList(): Observable<String>

    /**
     * 任务广场搜索
     * @param keywords String
     * @return Observable<String>
     */
    @GET("/activity-center/task/list/search/{keywords}")
    fun searchKeyWords(@Path("keywords") keywords: String): Observable<String>

    /**
     * 获取可参与人列表(邀请)
     * @param req RequestBody
     * @return Observable<String>
     */
    @POST("/activity-center/task/org/list")
    fun getTaskOrgList(@Body req: RequestBody): Observable<String>

    /**
     * 报名参与活动
     * @param taskId String
     * @return Observable<String>
     */
    @PUT("/activity-center/order/join/{taskId}")
    fun getJoinTask(@Path("taskId") taskId: String): Observable<String>

    /**
     * 参与活动支付预下单
     * @param req RequestBody
     * @return Observable<String>
     */
    @POST("/activity-center/order/join/prepay")
    fun jonPrepay(@Body req: RequestBody): Observable<String>

    /**
     * 申领赏金
     * @param req RequestBody
     * @return Observable<String>
     */
    @POST("/pay-center/recharge/coin/reward")
    fun rewardTask(@Body req: RequestBody): Observable<String>

    /**
     * 创建邀请链接-分享
     * @param taskId String
     * @param users String
     * @return Observable<String>
     */
    @GET("/activity-center/order/share/{taskId}")
    fun shareTask(@Path("taskId") taskId: String, @Query("users") users: String): Observable<String>


    /**
     * 接受 分享的活动
     * @param req RequestBody
     * @return Observable<String>
     */
    @PUT("/activity-center/order/accept/invitation")
    fun acceptTask(@Body req: RequestBody): Observable<String>


    /**
     * 获取发起团队所有成员
     * @param id String
     * @return Observable<String>
     */
    @GET("/activity-center/task/team/info/{id}")
    fun activityTeamInfo(@Path("id") id: String): Observable<String>

    /**
     * 创建活动群聊
     * @param id String
     * @return Observable<String>
     */
    @GET("/activity-center/task/create/group/chat/{id}")
    fun activityCreateTeam(@Path("id") id: String): Observable<String>

    /**
     * 获取活动成员列表
     * @param id String
     * @return Observable<String>
     */
    @GET("/activity-center/task/members/{id}")
    fun taskMemberList(@Path("id") id: String): Observable<String>

    /**
     * 开始任务活动
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/start/{taskId}")
    fun startTask(@Path("taskId") taskId: String): Observable<String>

    /**
     * 开始任务活动（赏金参与者）
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/joiner/start/{taskId}")
    fun startJoinerTask(@Path("taskId") taskId: String): Observable<String>

    /**
     * 赏金参与者完成发起任务
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/joiner/complete/{taskId}")
    fun completeTask(@Path("taskId") taskId: String): Observable<String>

    /**
     * 发起者确认完成了任务活动
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/owner/confirm/{taskId}")
    fun confirmActivity(@Path("taskId") taskId: String): Observable<String>

    /**
     * 订单列表（参与/发起）
     * @param req MutableMap<String, Any>
     * @return Observable<String>
     */
    @GET("/activity-center/order/list")
    fun getOrderList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /**
     * 发起人和参与者取消
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/task/cancel/{orderId}")
    fun exitActivity(@Path("orderId") taskId: String): Observable<String>

    /**
     * 结束任务活动
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/close/task/{taskId}")
    fun closeTaskActivity(@Path("taskId") taskId: String): Observable<String>

    /**
     * 赏金参与者任务申请取消
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/apply/cancel/task/{taskId}")
    fun quitActivity(@Path("taskId") taskId: String): Observable<String>

    /**
     * 赏金任务查询等待审核
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/task/my/apply/task/{taskId}")
    fun taskWaitAudit(@Path("taskId") taskId: String): Observable<String>

    /**
     * 主动取消任务申请（赏金参与者）
     * @param applyId String
     * @return Observable<String>
     */
    @GET("/activity-center/order/apply/cancel/{applyId}")
    fun cancelApplyActivity(@Path("applyId") applyId: String): Observable<String>

    /**
     * 发起人同意申请参与加入（赏金参与者）
     * @param applyId String
     * @return Observable<String>
     */
    @GET("/activity-center/apply/task/agree/{applyId}")
    fun taskAgree(@Path("applyId") applyId: String): Observable<String>

    /**
     * 发起人拒绝申请参与加入（赏金参与者）
     * @param applyId String
     * @return Observable<String>
     */
    @GET("/activity-center/apply/task/refuse/{applyId}")
    fun refuseJoinActivity(@Path("applyId") applyId: String): Observable<String>

    /**
     * 是否含有当前用户
     * @param id String
     * @return Observable<String>
     */
    @GET("/activity-center/order/include/me/{id}")
    fun includeSelf(@Path("id") id: String): Observable<String>

    /**
     * 获取服务中心菜单各项统计数量
     * @return Observable<String>
     */
    @GET("/activity-center/order/menu/count")
    fun getOrderMenuCount(): Observable<String>

    /**
     * 创建任务/活动
     * @param req RequestBody
     * @return Observable<String>
     */
    @PUT("/activity-center/task/create")
    fun createTask(@Body req: RequestBody): Observable<String>

    /**
     * 打卡
     * @param req ClockInReq
     * @return Observable<String>
     */
    @POST("/activity-center/order/clock/in")
    fun clockIn(@Body req: ClockInReq): Observable<String>

    /**
     * 查询组织列表
     * @return Observable<String>
     */
    @GET("/member-center/organization/profile/org")
    fun getOrganizationList(): Observable<String>

    /**
     * 查询组织成员列表
     * @param orgId String
     * @return Observable<String>
     */
    @GET("/member-center/org/member/list/{orgId}")
    fun getOrganizationMemberList(@Path("orgId") orgId: String): Observable<String>

    /**
     * 通过定位获得地区id
     * @return Observable<String>
     */
    @GET("/member-center/area/amap/list")
    fun getAreaAmapList(): Observable<String>

    /**
     * 是否发布任务
     * @return Observable<String>
     */
    @GET("/activity-center/task/my/join/count")
    fun getJoinCount(): Observable<String>

    /**
     * 查询评论(活动前后评论)（信用值）
     * @param req MutableMap<String, Any>
     * @return Observable<String>
     */
    @GET("/activity-center/order/order/comment/list")
    fun getOrderCommentList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /**
     * 活动、任务评论
     * @param req RequestBody
     * @return Observable<String>
     */
    @POST("/activity-center/order/order/evaluation")
    fun orderEvaluation(@Body req: RequestBody): Observable<String>

    /**
     * 查询我发起的任务/活动列表(我的发起)（有搜索筛选）
     * @return Observable<String>
     */
    @GET("/activity-center/task/my/apply/list")
    fun getMyApplyList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /**
     * 查询我参与的任务/活动列表(我的参与)（有搜索筛选）
     * @param req MutableMap<String, Any>
     * @return Observable<String>
     */
    @GET("/activity-center/task/my/join/list")
    fun getMyJoinList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /**
     * 订单详情
     * @param id String
     * @return Observable<String>
     */
    @GET("/activity-center/task/detail/info/{id}")
    fun getOrderDetails(@Path("id") id: String): Observable<String>

    /**
     * 等待我处理的订单详情列表
     * @param req MutableMap<String, Any>
     * @return Observable<String>
     */
    @GET("/activity-center/order/wait/list")
    fun getWaitList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>): Observable<String>

    /**
     * 点击申领赏金
     * @param oid String
     * @return Observable<String>
     */
    @GET("/pay-center/recharge/reward/all/user/{taskId}")
    fun rewardAllUser(@Path("taskId") oid: String): Observable<String>

    /**
     * 获取能获得赏金的用户列表
     * @param oid Int
     * @return Observable<String>
     */
    @GET("/pay-center/recharge/reward/user/{oid}")
    fun rewardUser(@Path("oid") oid: Int): Observable<String>


    /**
     * 邀请的聊天群发送邀请信息
     * @param taskId String
     * @param groupId String
     * @return Observable<String>
     */
    @GET("/member-center/netease/invite/activity/chat/group")
    fun sendGroupMessage(@Query("taskId") taskId: String,
                         @Query("groupId") groupId: String): Observable<String>

    /**
     * 邀请的好友发送邀请信息
     * @param taskId String
     * @param users ArrayList<String>
     * @return Observable<String>
     */
    @GET("/member-center/netease/invite/users")
    fun sendMessage(
        @Query("taskId") taskId: String,
        @Query("users") users: ArrayList<String>

    ): Observable<String>

    /**
     * 获取活动地区地区ID
     * @param id Int
     * @return Observable<String>
     */
    @GET("/member-center/area/amap/search")
    fun searchAmapArea(
        @Query("id") id: Int
    ): Observable<String>

    /**
     * 获取活动参与成员
     * @param taskId String
     * @return Observable<String>
     */
    @GET("/activity-center/task/members/{taskId}")
    fun taskUsers(@Path("taskId") taskId: String): Observable<String>



    /**
     * 查询参与活动的参与者列表
     */
    @GET("/activity-center/apply/members/payment/statistical")
    fun playerJoinFilterList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>):Observable<String>

    //申领赏金
    @GET("/activity-center/apply/reward/user/collection/{oid}")
    fun rewardUserCollection(@Path("oid") oid: Int):Observable<String>

    //申领赏金同意
    @GET("/activity-center/apply/reward/user/agree")
    fun userReceiveBounty(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>):Observable<String>

    //	被踢出的参与者入退款
    @GET("/activity-center/order/activity/order/refund")
    fun kickOutRefund(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>):Observable<String>

    // 服务中心、谁给我钱--同意支付
    @POST("/activity-center/apply/task/check/bill")
    fun agreeToPayment(@Body req: RequestBody):Observable<String>

    // 服务中心、谁给我钱--发起单人支付
    @PUT("/activity-center/apply/task/single/check/{orderId}")
    fun invitationPayUser(@Path("orderId") orderId: Int):Observable<String>

    //服务中心审核不通过中退出此活动
    @POST("/activity-center/apply/exit/taskId")
    fun applyExitTask(@Body req: RequestBody):Observable<String>

    //解散审核
    @GET("/activity-center/apply/members/dismiss")
    fun taskDismissUserList(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>):Observable<String>

    // 参与人中心-报名审核中-踢取消
    @GET("/activity-center/order/task/kick/out/{oid}")
    fun taskKickOutUser(@Path("oid") oid: Int):Observable<String>

    //参与人中心-已参与的单人付款情况
    @GET("/activity-center/order/task/agree/pay")
    fun joinUserAgreePay(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>):Observable<String>

    // 申领赏金情况汇总
    @GET("/activity-center/order/reward/orders")
    fun rewardOrders(@QueryMap req: Map<String, @JvmSuppressWildcards Any?>):Observable<String>


}
