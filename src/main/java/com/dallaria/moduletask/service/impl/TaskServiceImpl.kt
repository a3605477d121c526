/*
 * Forwards each task, activity, order, reward and lookup operation to the matching method of a
 * TaskServiceApi instance, and returns that method's Observable<String> unchanged. On every call,
 * each method gets a new TaskServiceApi from RetrofitClient.getInstance() via create. No field
 * holds it, so the class keeps no state of its own and its methods can be called in any order.
 * Apart from building small paging maps, choosing whether a map goes through reqBody, and setting
 * one entry in rewardTask, no method reads, parses or checks any value.
 */
package com.dallaria.moduletask.service.impl

import com.dallaria.ktbaselibrary.common.ext.reqBody
import com.dallaria.ktbaselibrary.net.RetrofitClient
import com.dallaria.moduletask.data.api.TaskServiceApi
import com.dallaria.moduletask.data.protocal.ClockInReq
import com.dallaria.moduletask.service.TaskService
import io.reactivex.Observable

/**
 * Whether a map-taking method wraps its argument with reqBody or passes the map as-is has to match
 * the parameter type the called TaskServiceApi method declares, or the call will not compile, so
 * changing one side means changing the other.
 */
class TaskServiceImpl : TaskService {
    /**
     * orgId is forwarded unchanged, and nothing here checks for an empty or blank id.
     */
    override fun getOrganizationMemberList(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getOrganizationMemberList(orgId)
    }

    override fun getOrderMenuCount(): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).getOrderMenuCount()
    }

    /**
     * The Int id is passed as-is, with no range check here.
     */
    override fun searchAmapArea(id: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).searchAmapArea(id)
    }

    /**
     * Builds a two-entry map and wraps it with reqBody: getTaskOrgList(1, 10) gives pageNum=1,
     * pageSize=10. getWaitList, getMyJoinList and getMyApplyList build the same map but send it
     * unwrapped.
     */
    override fun getTaskOrgList(pageNum: Int, pageSize: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getTaskOrgList(reqBody(mapOf("pageNum" to pageNum, "pageSize" to pageSize)))
    }

    override fun getReportTypeList(): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).getReportTypeList()
    }

    /**
     * The caller's map, null values included, goes to reqBody without being copied or filtered in
     * this method.
     */
    override fun addComplaintRecord(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .addComplaintRecord(reqBody(map))
    }

    /**
     * Uses the same reqBody wrapping as addComplaintRecord, and the caller alone chooses every key
     * and value.
     */
    override fun orderEvaluation(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .orderEvaluation(reqBody(map))
    }

    /**
     * The map is neither changed here nor wrapped by reqBody.
     */
    override fun getOrderCommentList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getOrderCommentList(map)
    }

    override fun taskUsers(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).taskUsers(taskId)
    }

    /**
     * Passes the map through as-is.
     */
    override fun taskDismissUserList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .taskDismissUserList(map)
    }

    /**
     * Like taskDismissUserList, the map is handed over as-is rather than through reqBody.
     */
    override fun kickOutRefund(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).kickOutRefund(map)
    }

    /**
     * oid is an Int here, while most other ids in this class are Strings, so callers must pass the
     * matching type.
     */
    override fun taskKickOutUser(oid: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).taskKickOutUser(oid)
    }

    /**
     * Delegates to the API's getTaskLabel, and the category number is forwarded without
     * interpretation.
     */
    override fun getTaskLabels(category: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getTaskLabel(category)
    }

    /**
     * getWaitList(2, 20) sends the raw map pageNum=2, pageSize=20, with no reqBody and no check
     * that either number is positive.
     */
    override fun getWaitList(pageNum: Int, pageSize: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getWaitList(mapOf("pageNum" to pageNum, "pageSize" to pageSize))
    }

    override fun getOrganizationList(): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getOrganizationList()
    }

    override fun getAreaAmapList(): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getAreaAmapList()
    }

    /**
     * The map goes through reqBody, as in createTask and getTaskList.
     */
    override fun acceptTask(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .acceptTask(reqBody(map))
    }

    /**
     * users is one String passed unchanged, so combining several users into it is left to the
     * caller.
     */
    override fun shareTask(taskId: String, users: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .shareTask(taskId, users)
    }

    override fun searchKeyWords(keywords: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .searchKeyWords(keywords)
    }

    override fun getTaskList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getTaskList(reqBody(map))
    }

    /**
     * Unlike shareTask, users arrives as an ArrayList<String>, and an empty list is forwarded just
     * the same.
     */
    override fun sendMessage(taskId: String, users: ArrayList<String>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .sendMessage(taskId, users)
    }

    /**
     * Targets one group by groupId instead of a list of users.
     */
    override fun sendGroupMessage(taskId: String, groupId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .sendGroupMessage(taskId, groupId)
    }

    /**
     * This and the other single-id methods below forward their String argument without trimming or
     * validation.
     */
    override fun completeTask(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .completeTask(taskId)
    }

    override fun startJoinerTask(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .startJoinerTask(taskId)
    }

    override fun taskMemberList(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).taskMemberList(id)
    }

    override fun includeSelf(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).includeSelf(id)
    }

    override fun taskWaitAudit(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).taskWaitAudit(taskId)
    }

    override fun activityCreateTeam(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .activityCreateTeam(id)
    }

    override fun activityTeamInfo(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).activityTeamInfo(id)
    }

    override fun quitActivity(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).quitActivity(taskId)
    }

    /**
     * Sends the raw map without reqBody, like getOrderCommentList.
     */
    override fun getOrderList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).getOrderList(map)
    }

    override fun confirmActivity(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .confirmActivity(taskId)
    }

    override fun closeTaskActivity(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .closeTaskActivity(taskId)
    }

    override fun cancelApplyActivity(applyId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .cancelApplyActivity(applyId)
    }

    /**
     * The map is wrapped with reqBody before it is handed over.
     */
    override fun agreeToPayment(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .agreeToPayment(reqBody(map))
    }

    override fun exitActivity(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).exitActivity(taskId)
    }

    /**
     * applyId, not taskId, picks the target here, as in refuseJoinActivity and
     * cancelApplyActivity.
     */
    override fun taskAgree(applyId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).taskAgree(applyId)
    }

    override fun refuseJoinActivity(applyId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .refuseJoinActivity(applyId)
    }

    /**
     * Wraps the map with reqBody.
     */
    override fun applyExitTask(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .applyExitTask(reqBody(map))
    }

    /**
     * Unlike applyExitTask, sends the map without reqBody.
     */
    override fun userReceiveBounty(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .userReceiveBounty(map)
    }

    /**
     * Builds the same raw paging map as getWaitList, without reqBody.
     */
    override fun getMyJoinList(pageNum: Int, pageSize: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getMyJoinList(mapOf("pageNum" to pageNum, "pageSize" to pageSize))
    }

    /**
     * Sends the same unwrapped pageNum/pageSize map as getMyJoinList.
     */
    override fun getMyApplyList(pageNum: Int, pageSize: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getMyApplyList(mapOf("pageNum" to pageNum, "pageSize" to pageSize))
    }

    override fun startTask(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .startTask(taskId)
    }

    override fun startActivity(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .startTask(taskId)
    }

    override fun getJoinTask(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getJoinTask(taskId)
    }

    /**
     * Wraps the map with reqBody.
     */
    override fun jonPrepay(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).jonPrepay(reqBody(map))
    }

    override fun getOrderDetails(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).getOrderDetails(id)
    }

    override fun getJoinCount(): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).getJoinCount()
    }

    /**
     * Wraps the map with reqBody and does not change it, unlike rewardTask.
     */
    override fun createTask(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .createTask(reqBody(map))
    }

    override fun getAreaList(): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .getAreaList()
    }

    /**
     * Takes a MutableMap because it writes into the caller's own map: "type" is set to 2,
     * replacing any earlier value, and the change is still visible to the caller after the call
     * returns.
     */
    override fun rewardTask(map: MutableMap<String, Any?>): Observable<String> {
        // Has to run before reqBody(map) so that the value reaches the wrapped body; for example,
        // {a=1} becomes {a=1, type=2}.
        map["type"] = 2
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .rewardTask(reqBody(map))
    }

    /**
     * Passes the raw map without reqBody, and unlike rewardTask adds no "type" entry.
     */
    override fun rewardOrders(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .rewardOrders(map)
    }

    override fun rewardUser(oid: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .rewardUser(oid)
    }

    override fun rewardAllUser(taskId: String): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .rewardAllUser(taskId)
    }

    override fun playerJoinFilterList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .playerJoinFilterList(map)
    }

    /**
     * orderId is an Int and is forwarded unchanged.
     */
    override fun invitationPayUser(orderId: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .invitationPayUser(orderId)
    }

    /**
     * Hands the raw map over without reqBody.
     */
    override fun joinUserAgreePay(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .joinUserAgreePay(map)
    }

    override fun rewardUserCollection(oid: Int): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java)
            .rewardUserCollection(oid)
    }

    /**
     * Passes the typed ClockInReq object unchanged, with no map or reqBody involved.
     */
    override fun clockIn(req: ClockInReq): Observable<String> {
        return RetrofitClient.getInstance().create(TaskServiceApi::class.java).clockIn(req)
    }

}
