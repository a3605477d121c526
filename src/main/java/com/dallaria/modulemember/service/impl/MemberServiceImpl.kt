/*
 * Forwards every member, friend, organization, notice, medal, privacy, account-binding and wallet
 * operation to the matching method of the Retrofit-generated MemberServiceApi, returning whatever
 * Observable<String> that method yields. Each call takes the shared client from
 * RetrofitClient.getInstance() and asks it to create an API proxy, then passes arguments along
 * without checking, caching or parsing them. Arguments travel in one of three shapes: plain values
 * handed straight to the API method, a Map handed over as-is, or a Map turned into a request body
 * with the base library's reqBody() extension. The only method that changes its input is
 * rewardUser, which writes a type entry into the caller's map.
 */
package com.dallaria.modulemember.service.impl

import com.dallaria.ktbaselibrary.common.ext.reqBody
import com.dallaria.ktbaselibrary.net.RetrofitClient
import com.dallaria.modulemember.data.api.MemberServiceApi
import com.dallaria.modulemember.service.MemberService

import io.reactivex.Observable


/**
 * Holds no fields, so the class keeps no state between calls. Calls can come in any order, and
 * nothing one method does affects another on the client side. Every method repeats getInstance()
 * and create(), so the proxy is never stored here.
 */
class MemberServiceImpl: MemberService {

    /**
     * Builds a two-entry map and keeps agree as a Boolean value rather than a string. The server
     * therefore receives whatever form the API layer gives a Boolean inside a map.
     */
    override fun joinOrganization(agree: Boolean, auditId: String) : Observable<String> {
        val map: Map<String, Any> = mapOf(
            "agree" to agree,
            "auditId" to auditId
        )
        // The map goes to the API method directly, not through reqBody(). This differs from
        // addFriendEditorNote further down, which wraps its map as a body.
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).joinOrganization(map)
    }

    override fun getAreaAmapList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getAreaAmapList()
    }

    override fun removeFriend(friendId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).removeFriend(friendId)
    }

    /**
     * pageNum and pageSize are passed on unchecked, so a zero or negative page reaches the request
     * unchanged. For example, getFriendList(1, 20) sends pageNum=1 and pageSize=20.
     */
    override fun getFriendList(pageNum: Int, pageSize: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getFriendList(map)
    }

    override fun agreeApplyFriend(applyId: String, isAgree: Boolean): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).agreeApplyFriend(applyId,isAgree)
    }

    override fun addFriendTag(friendId: String, tag: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).addFriendTag(friendId, tag)
    }

    /**
     * Collects three strings into one map and sends it as a body. Empty strings are kept as
     * entries rather than dropped, so the body always has all three keys.
     */
    override fun addFriendEditorNote(friendId: String, phone: String, tag: String): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "friendId" to friendId,
            "phone" to phone,
            "tag" to tag
        )
        // reqBody() is applied to the map built above, so this endpoint receives a body rather
        // than separate values.
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).addFriendEditorNote(map.reqBody())
    }

    override fun friendInfo(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).friendInfo(memberId)
    }

    override fun getOrgNoticeList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getOrgNoticeList()
    }

    override fun switchOrg(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).switchOrg(orgId)
    }

    override fun getMyOrganizationList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getMyOrganizationList()
    }

    override fun applyOrganization(message: String, orgId: String): Observable<String> {
        // With no declared type, Kotlin infers Map<String, String> because both values are
        // strings. The map is passed without reqBody().
        val map = mapOf("message" to message, "orgId" to orgId)
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).applyOrganization(map)
    }

    override fun getOrganizationInfo(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getOrganizationInfo(id)
    }

    /**
     * Packs the organization id together with the paging pair into one three-entry map. mapOf
     * keeps the entries in the order they were written.
     */
    override fun getOrganizationAuditList(orgId: String,pageNum: Int, pageSize: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "orgId" to orgId,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getOrganizationAuditList(map)
    }

    override fun searchOrganization(keywords: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).searchOrganization(keywords)
    }

    /**
     * The caller supplies the whole map, and its value type allows nulls. Whatever keys it holds
     * are wrapped by reqBody() without being checked or filled in here.
     */
    override fun creataOrganization(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).creataOrganization(map.reqBody())
    }

    /**
     * The interface method is getTaskLabels, but it forwards to the API's getTaskLabel. The
     * category Int is passed through untouched.
     */
    override fun getTaskLabels(category: Int): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getTaskLabel(category)
    }

    override fun getAreaList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getAreaList()
    }

    override fun getOrganization(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getOrganization()
    }

    override fun readNotice(type: Int): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).readNotice(type)
    }

    /**
     * Merges paging with a notice type into one map. For example, getNoticeList(2, 10, 1) yields
     * pageNum=2, pageSize=10 and type=1.
     */
    override fun getNoticeList(pageNum: Int, pageSize: Int, type: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "type" to type
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getNoticeList(map)
    }

    /**
     * Same map shape as getFriendList, but it goes to a different API method. Callers must pick
     * the method for the list they want, because the arguments look alike.
     */
    override fun getAttentList(pageNum: Int, pageSize: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getAttentList(map)
    }

    override fun getAllMenu(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getAllMenu()
    }

    override fun removeWeixin(): Observable<String>{
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).removeWeixin()
    }

    override fun bingdingWeixin(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).bingdingWeixin()
    }

    override fun aliIsBind(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).aliIsBind()
    }

    override fun wxIsBind(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).wxIsBind()
    }

    override fun bindAliUserId(userId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).bindAliUserId(userId)
    }

    override fun cleanWxBind(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).cleanWxBind()
    }

    override fun bindWxID(openid: String, unionid: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).bindWxID(openid, unionid)
    }

    override fun cleanAliBind(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).cleanAliBind()
    }

    /**
     * A single-entry map is still wrapped by reqBody(), so the endpoint gets a body holding one
     * username field, not a bare string.
     */
    override fun updateUserName(username: String): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "username" to username
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).updateUserName(map.reqBody())
    }

    /**
     * Same single-field body pattern as updateUserName, here with the key avatar.
     */
    override fun updateUserAvatar(avatar: String): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "avatar" to avatar
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).updateUserAvatar(map.reqBody())
    }

    /**
     * The verification code, mobile number and new password all travel in one body built by
     * reqBody(). This method does not compare, trim or validate any of them.
     */
    override fun restPassword(
        code: String,
        mobile: String,
        password: String
    ): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "code" to code,
            "mobile" to mobile,
            "password" to password
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).restPassword(map.reqBody())
    }

    /**
     * Sends the verification code and mobile number as a body, in the same way as restPassword but
     * without a password.
     */
    override fun cleanPhone(code: String, mobile: String): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "code" to code,
            "mobile" to mobile
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).cleanPhone(map.reqBody())
    }

    /**
     * Passes only the mobile number as a plain value, with no map around it.
     */
    override fun getCode(mobile: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getCode(mobile)
    }

    override fun getUserInfo(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getUserInfo()
    }

    override fun isBlackList(friendId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).isBlackList(friendId)
    }

    override fun addBlackList(friendId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).addBlackList(friendId)
    }

    override fun removeBlackList(friendId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).removeBlackList(friendId)
    }

    override fun getGroupList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getGroupList()
    }

    /**
     * toGroupId is an Int while userId is a String. Both go to the API method in that order.
     */
    override fun moveFriendGroup(userId: String, toGroupId: Int): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).moveFriendGroup(userId,toGroupId)
    }

    override fun getUserPreview(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getUserPreview(memberId)
    }

    override fun followUser(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).followUser(memberId)
    }

    override fun cancelFollowUser(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).cancelFollowUser(memberId)
    }

    /**
     * The caller's map is forwarded without reqBody(), and this method does not add or remove any
     * entries. Paging and filter keys must therefore already be present in it.
     */
    override fun fansList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).fansList(map)
    }

    override fun watchFans(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).watchFans(map)
    }

    /**
     * Wraps the single slogan value in a body, following the same pattern as updateUserName and
     * updateUserAvatar.
     */
    override fun updateSlogan(slogan: String): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "slogan" to slogan
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).updateSlogan(map.reqBody())
    }

    /**
     * Forwards the caller's map directly, like fansList, with no body wrapping.
     */
    override fun myCircleMoments(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).myCircleMoments(map)
    }

    override fun giveLike(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).giveLike(id)
    }

    override fun circleDetails(cid: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).circleDetails(cid)
    }

    override fun cancelStarMoments(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).cancelStarMoments(id)
    }

    /**
     * Unlike the neighbouring moment methods, this one turns the caller's map into a body with
     * reqBody(), so its keys become body fields.
     */
    override fun addMomentsComments(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).addMomentsComments(map.reqBody())
    }

    /**
     * Builds a three-entry map from the member id and the paging pair, and passes it directly
     * without reqBody().
     */
    override fun getMySendActivity(
        memberId: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "memberId" to memberId,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getMySendActivity(map)
    }

    /**
     * Uses the key oid for the organization id. The key comes from the argument, not from a
     * constant.
     */
    override fun getOrgSendActivity(oid: String, pageNum: Int, pageSize: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "oid" to oid,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getOrgSendActivity(map)
    }

    override fun isInOrg(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).isInOrg(orgId)
    }

    override fun watchOrg(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).watchOrg(id)
    }

    override fun cancelWatchOrg(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).cancelWatchOrg(id)
    }

    override fun watchOrgList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).watchOrgList(map)
    }

    override fun getUserBlackList(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getUserBlackList(map)
    }

    override fun getFriendPrivacy(friendId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getFriendPrivacy(friendId)
    }

    /**
     * watch is an Int flag that is stored in the map next to friendId. This method does not limit
     * its range.
     */
    override fun allowFriendWatch(friendId: String, watch: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "friendId" to friendId,
            "watch" to watch
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).allowFriendWatch(map)
    }

    /**
     * Same two-entry shape as allowFriendWatch, with the key shield in place of watch.
     */
    override fun shieldWatchFriend(friendId: String, shield: Int): Observable<String> {
        val map: Map<String, Any> = mapOf(
            "friendId" to friendId,
            "shield" to shield
        )
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).shieldWatchFriend(map)
    }

    override fun getUnWatchList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getUnWatchList()
    }

    override fun getShieldList(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getShieldList()
    }

    override fun getMedalList(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getMedalList(memberId)
    }

    override fun getUserInfoMedal(memberId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getUserInfoMedal(memberId)
    }

    override fun getMedalDetails(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getMedalDetails(id)
    }

    override fun getMedalCount(userId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getMedalCount(userId)
    }

    /**
     * The ordering data is whatever the caller put in the map. It is sent as a body via reqBody().
     */
    override fun setMedalSort(map: Map<String, Any?>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).setMedalSort(map.reqBody())
    }

    override fun getOrgMedal(orgId: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getOrgMedal(orgId)
    }

    /**
     * The caller decides which privacy settings are included. Every entry in the map, nulls
     * included, goes to reqBody().
     */
    override fun updateUserPrivacy(map: Map<String, Any?>): Observable<String>{
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).updateUserPrivacy(map.reqBody())
    }

    override fun getUserPrivacy(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).getUserPrivacy()
    }

    override fun deleteComments(cid: String): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).deleteComments(cid)
    }

    override fun deleteFound(id: String): Observable<String>{
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).deleteFound(id)
    }

    /**
     * The bill query map becomes a body. Its values are non-null by type, unlike the Any? maps
     * used elsewhere.
     */
    override fun userBill(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).userBill(map.reqBody())
    }

    override fun userWalletInfo(): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).userWalletInfo()
    }

    /**
     * The recharge parameters are wrapped as a body, while the two transfer methods below pass
     * their maps directly.
     */
    override fun wxYiCoinRecharge(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).wxYiCoinRecharge(map.reqBody())
    }

    /**
     * The map goes to the API method without reqBody(). Swapping the form here would change how
     * the endpoint receives its fields.
     */
    override fun appTransferAmount(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).appTransferAmount(map)
    }

    override fun appWXTransferAmount(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).appWXTransferAmount(map)
    }

    /**
     * Needs a MutableMap because the method writes into it. The caller's own map object gains the
     * entry and still holds it after the call returns.
     */
    override fun rewardUser(map: MutableMap<String, Any>): Observable<String> {
        // Sets type to 1 before sending, replacing any type the caller put in. For example, a map
        // holding type=3 is sent with type=1.
        map["type"] = 1
        return RetrofitClient.getInstance().create(MemberServiceApi::class.java).rewardUser(map.reqBody())
    }

}
