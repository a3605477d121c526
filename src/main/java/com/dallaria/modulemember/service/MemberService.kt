/*
 * Declares the member-side server calls: profile, friends, organizations, medals, notices, account
 * binding and wallet. Every method returns an Observable<String> that carries the raw response
 * text, and nothing here parses it. Callers subscribe through execute with a BaseStringObserver
 * and parse the string themselves, as WithdrawalActivity does with fastjson for the wallet calls.
 * Parameters arrive either as separate values or as a map the caller builds.
 */
package com.dallaria.modulemember.service

import io.reactivex.Observable

/**
 *个人成员相关接口
 **/
interface MemberService {
    //获取当前用户信息
    fun getUserInfo():Observable<String>
    //收关注人列表
    fun getAttentList(pageNum: Int,pageSize: Int):Observable<String>
    //好友列表
    fun getFriendList(pageNum: Int,pageSize: Int):Observable<String>
    //获取友人隐私信息
    fun getFriendPrivacy(friendId: String):Observable<String>
    //查看某个用户信息
    fun getUserPreview(memberId: String):Observable<String>
    //获取当前登录用户隐私信息
    fun getUserPrivacy():Observable<String>
    //修改隐藏信息
    fun updateUserPrivacy(map: Map<String, Any?>):Observable<String>
    //提交好友备注
    fun addFriendEditorNote(
            friendId: String,
            phone: String,
            tag: String
    ):Observable<String>
    //好友详情
    fun friendInfo( memberId: String):Observable<String>

    /**
     * This takes a MutableMap with non-null values, unlike the Map<String, Any?> parameters
     * elsewhere. A read-only map from mapOf therefore won't match it without a conversion.
     */
    fun rewardUser(map: MutableMap<String, Any>):Observable<String>
    //关注某个用户
    fun followUser( memberId: String):Observable<String>
    //消息通知列表
    fun getNoticeList(
            pageNum: Int,
            pageSize: Int,
            type: Int
    ):Observable<String>

    //未读标记
    fun readNotice(type: Int): Observable<String>

    //取消关注
    fun cancelFollowUser(memberId: String):Observable<String>

    //组织通知列表
    fun getOrgNoticeList( ):Observable<String>
    //获取某人获得的勋章
    fun getMedalList(memberId: String):Observable<String>
    //获取用户勋章信息
    fun getUserInfoMedal(memberId: String):Observable<String>

    //获取用户收取的勋章数量
    fun getMedalCount( userId: String):Observable<String>
    //获取勋章详情
    fun getMedalDetails( id: String):Observable<String>
    //我创建的圈子里面的成员
    fun getGroupList(): Observable<String>
    //免打扰列表
    fun getShieldList():Observable<String>
    //添加黑名单
    fun addBlackList( friendId: String):Observable<String>
    //是否在黑名单中
    fun isBlackList(friendId: String):Observable<String>
    //黑名单列表
    fun getUserBlackList(map: Map<String, Any?>):Observable<String>
    //好友标签
    fun getTaskLabels(category: Int): Observable<String>
    //添加好友标签
    fun addFriendTag(
            friendId: String,
            tag: String
    ):Observable<String>
    //移除黑名单
    fun removeBlackList( friendId: String):Observable<String>
    /**
     * Takes no arguments, so the request depends on no caller state.
     */
    fun getUnWatchList():Observable<String>
    //取消关注组织
    fun cancelWatchOrg( id: String):Observable<String>
    //根据条件查询组织
    fun searchOrganization( keywords: String):Observable<String>
    //加入组织
    fun joinOrganization( agree: Boolean,auditId: String):Observable<String>
    //根据id获取组织详情
    fun getOrganizationInfo( id: String):Observable<String>
    //得到组织列表
    fun getOrganization():Observable<String>
    //我的组织
    fun getMyOrganizationList():Observable<String>
    //是否在组织内
    fun isInOrg(orgId: String):Observable<String>
    //动态圈评论
    fun addMomentsComments(map: Map<String, Any?>):Observable<String>
    //取消动态收藏
    fun cancelStarMoments( id: String):Observable<String>
    //获取组织下用户的勋章 并且标示是否拥有该勋章
    fun getOrgMedal( orgId: String):Observable<String>
    //获取申请加入指定组织的列表
    fun getOrganizationAuditList(
            orgId: String,
            pageNum: Int,
            pageSize: Int
    ):Observable<String>
    //批准用户
    fun agreeApplyFriend(
            applyId: String,
            isAgree: Boolean
    ):Observable<String>
    //删除评论
    fun deleteComments( cid: String):Observable<String>

    //删除好友
    fun removeFriend(friendId: String):Observable<String>


    //登心
    fun giveLike( id: String):Observable<String>
    //删除朋友圈
    fun deleteFound(id: String):Observable<String>

    //获取行政区列表
    fun getAreaList():Observable<String>
    //获取高德地址列表
    fun getAreaAmapList():Observable<String>
    //修改头像
    fun updateUserAvatar(avatar: String):Observable<String>
    //修改姓名
    fun updateUserName(username: String):Observable<String>
    /**
     * Takes no arguments, and the caller must parse the returned text.
     */
    fun getAllMenu():Observable<String>
    //修改座右铭
    fun updateSlogan(slogan: String):Observable<String>


    //圈子详情
    fun circleDetails(cid: String):Observable<String>
    //我的朋友们
    fun myCircleMoments(map: Map<String, Any?>):Observable<String>

    //隐藏或者显示好友的动态
    fun shieldWatchFriend(friendId: String, shield: Int):Observable<String>
    //是否允许好友查看
    fun allowFriendWatch(friendId: String, watch: Int):Observable<String>
    //拿取活动记录
    fun getOrgSendActivity(oid: String,pageNum: Int, pageSize: Int):Observable<String>
    //拿取我参与的活动记录
    fun getMySendActivity(memberId: String,pageNum: Int, pageSize: Int):Observable<String>
    //关注组织
    fun watchOrg( id: String):Observable<String>
    //关注的组织列表
    fun watchOrgList(map: Map<String, Any?>):Observable<String>
    //申请加入组织
    fun applyOrganization(
            message: String,
            orgId: String
    ):Observable<String>
    //登录后切换到选择的组织
    fun switchOrg( orgId: String):Observable<String>
    //批量移动好友位置
    fun moveFriendGroup(
            userId: String,
            toGroupId: Int
    ):Observable<String>
    //粉丝列表
    fun fansList(map: Map<String, Any?>):Observable<String>
    /**
     * Accepts the same Map<String, Any?> shape as fansList above, so null values are allowed in
     * the map.
     */
    fun watchFans(map: Map<String, Any?>):Observable<String>
    //创建圈子
    fun creataOrganization(map: Map<String, Any?>):Observable<String>

    //是否绑定微信
    fun wxIsBind():Observable<String>
    //绑定微信
    fun bindWxID(openid: String, unionid: String):Observable<String>
    //解定微信
    fun cleanWxBind():Observable<String>

    //绑定微信
    fun bingdingWeixin():Observable<String>
    //移除微信
    fun removeWeixin():Observable<String>

    /**
     * The mobile is passed as a plain String, and this interface does no format check on it.
     */
    fun getCode(mobile: String):Observable<String>
    /**
     * Takes a code together with the mobile and the new password. All three are plain Strings that
     * the caller supplies in this order.
     */
    fun restPassword(
            code: String,
            mobile: String,
            password: String
    ):Observable<String>

    /**
     * Takes a code and a mobile in that order, the reverse of how getCode's mobile comes first in
     * its own call.
     */
    fun cleanPhone(code: String, mobile: String):Observable<String>

    //绑定支付宝
    fun bindAliUserId(userId: String):Observable<String>
    //解绑支付宝
    fun cleanAliBind():Observable<String>

    /**
     * Takes no arguments; the caller reads the binding state from the returned text.
     */
    fun aliIsBind():Observable<String>

//es_至尊勋章接口分割线_es

    //至尊勋章的接口
    fun setMedalSort(map: Map<String, Any?>):Observable<String>


    /**
     * Unlike most map-taking methods here, this requires non-null values, so callers cannot put
     * null into the map.
     */
    fun userBill(map: Map<String, Any>):Observable<String>

    /**钱包的接口  start**/
    fun userWalletInfo():Observable<String>

    //微信充值
    fun wxYiCoinRecharge(map: Map<String, Any>):Observable<String>

    /**
     * WithdrawalActivity calls this when the payment dialog reports type 1. It passes a map with
     * "paymentType" set to that type and "amount" as an Int of at least 5, then parses the
     * returned string as UserWalletModel and shows its balance.
     */
    fun appWXTransferAmount(map: Map<String, Any>):Observable<String>
    /**
     * WithdrawalActivity calls this for every payment type other than 1, with the same map keys.
     * It handles success and error exactly as it does for appWXTransferAmount.
     */
    fun appTransferAmount(map: Map<String, Any>):Observable<String>

    /**钱包的接口  end**/

}
