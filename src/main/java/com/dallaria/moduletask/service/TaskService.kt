/*
 * Declares the task module's remote calls, each returning an RxJava `Observable<String>` that
 * carries the raw response body. Callers such as the reward screen subscribe through `execute` and
 * parse the JSON themselves, for example with fastjson, so no typed models are bound here.
 * Requests that take several fields accept a map, and the caller decides the keys. Requests about
 * a single record take an id, given as a `String` or as an `Int` depending on the method.
 */
package com.dallaria.moduletask.service

import com.dallaria.moduletask.data.protocal.ClockInReq
import io.reactivex.Observable

/**
 * 任务相关请求
 */
interface TaskService {
    //获取任务列表
    fun getTaskList(map: Map<String, Any?>): Observable<String>
    //获取等待审核人员
    fun taskWaitAudit(taskId: String): Observable<String>
    //获取任务人员名单
    fun taskUsers(taskId: String): Observable<String>
    //判断自己加入情况
    fun includeSelf(id: String): Observable<String>
    //同意参加
    fun taskAgree(applyId: String): Observable<String>

    //拒绝参加
    fun refuseJoinActivity(applyId: String): Observable<String>

    //查询组织列表
    fun getOrganizationList(): Observable<String>
    //查询组织员工
    fun getOrganizationMemberList(orgId: String): Observable<String>

    //发布任务
    fun createTask(map: Map<String, Any?>):Observable<String>
    //获取我的加入列表
    fun getMyJoinList(pageNum: Int, pageSize: Int): Observable<String>
    //获取我的申请列表
    fun getMyApplyList(pageNum: Int, pageSize: Int): Observable<String>
    //获取加入的人数
    fun getJoinCount(): Observable<String>
    //取消报名
    fun cancelApplyActivity(applyId: String): Observable<String>
    //开始任务
    fun startTask(taskId:String): Observable<String>
    //开始活动（与开始任务同一接口）
    fun startActivity(taskId: String): Observable<String>
    //报名成功列表
    fun taskMemberList(id: String): Observable<String>
    //结束任务
    fun completeTask(taskId: String): Observable<String>
    //查询搜索本地区域
    fun getAreaList():Observable<String>
    //查询地区
    fun getAreaAmapList():Observable<String>
    /**
     * Takes page number and page size rather than a map, like the other paged list calls here.
     */
    fun getTaskOrgList(pageNum: Int, pageSize: Int): Observable<String>
    fun getWaitList(pageNum: Int, pageSize: Int): Observable<String>
    //打卡
    fun clockIn(req: ClockInReq):Observable<String>

    /**
     * Map parameters are read-only Map<String, Any?>, so callers may pass any map; a null value
     * sent as a query parameter makes Retrofit throw, so callers must drop null fields first.
     */
    fun joinUserAgreePay(map: Map<String, Any?>): Observable<String>
    fun addComplaintRecord(map: Map<String, Any?>): Observable<String>
    /**
     * The same nullability rule noted for `joinUserAgreePay` applies here, since the map has the
     * same type.
     */
    fun agreeToPayment(map: Map<String, Any?>): Observable<String>

    fun getReportTypeList():Observable<String>

    fun getJoinTask(taskId: String): Observable<String>
    fun startJoinerTask(taskId:String): Observable<String>
    fun confirmActivity(taskId: String): Observable<String>
    fun quitActivity(taskId:String): Observable<String>
    fun exitActivity(taskId:String): Observable<String>
    fun activityTeamInfo(id: String): Observable<String>
    fun shareTask(taskId: String, users: String): Observable<String>
    fun getTaskLabels(category: Int): Observable<String>
    fun sendMessage(taskId: String, users: ArrayList<String>) : Observable<String>
    fun sendGroupMessage(taskId: String, groupId: String) : Observable<String>
    fun activityCreateTeam(id: String): Observable<String>
    fun playerJoinFilterList(map: Map<String, Any?>): Observable<String>
    /**
     * This is the only method that asks for a `MutableMap`, so a read-only map cannot be passed to
     * it.
     */
    fun rewardTask(map: MutableMap<String, Any?>): Observable<String>

    fun searchAmapArea(id: Int): Observable<String>
    fun acceptTask(map: Map<String, Any?>): Observable<String>
    fun searchKeyWords(keywords :String): Observable<String>
    fun userReceiveBounty(map: Map<String, Any?>) : Observable<String>
    fun getOrderList(map: Map<String, Any?>): Observable<String>
    fun closeTaskActivity(taskId: String): Observable<String>

    fun getOrderDetails(id: String):Observable<String>
    /**
     * Values should be non-null.
     */
    fun applyExitTask(map: Map<String, Any?>): Observable<String>
    fun getOrderMenuCount(): Observable<String>
    fun jonPrepay(map: Map<String, Any?>): Observable<String>
    /**
     * Takes a numeric order id, whereas `getOrderDetails` takes its id as a string.
     */
    fun invitationPayUser(orderId: Int): Observable<String>
    fun kickOutRefund(map: Map<String, Any?>): Observable<String>
    fun taskDismissUserList(map: Map<String, Any?>): Observable<String>
    fun getOrderCommentList(map: Map<String, Any?>): Observable<String>
    fun orderEvaluation(map: Map<String, Any?>): Observable<String>
    /**
     * The reward screen sends "status" (0 all, 1 received, 2 not received) and "aid" (the task
     * id), and reads back a JSON array of participant records.
     */
    fun rewardOrders(map: Map<String, Any?>):Observable<String>
    fun rewardUser(oid: Int):Observable<String>
    /**
     * The reward screen calls this with a row's numeric id after checking that the row belongs to
     * the current user and that its pay status is not 5.
     */
    fun rewardUserCollection(oid: Int):Observable<String>
    fun taskKickOutUser(oid: Int):Observable<String>
    /**
     * Takes the task id rather than an order id, unlike `rewardUser`, which acts on one order.
     */
    fun rewardAllUser(taskId: String):Observable<String>

}
