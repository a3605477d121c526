/*
 * Declares the home module's remote operations: notice counts and clearing, version checks, friend
 * applications and friend groups, clock-in, contact upload, user search and the sign-in flows.
 * Every method returns an RxJava Observable of the raw String payload, so subscribers do the
 * parsing. The first ten methods allow a null String and the rest do not.
 */
package com.dallaria.modulehome.service

import io.reactivex.Observable

interface HomeService {
    /**
     * 获取系统消息数量
     */
    fun getNoticeCount(): Observable<String?>

    /**
     * 请查看最新版本升级信息
     */
    fun updateVersion(platform: Int): Observable<String?>

    /**
     * 一键清空未读消息
     */
    fun clearAllNotice(): Observable<String?>

    /**
     * 申请添加好友
     */
    fun addApplyFriend(memberId: String, message: String): Observable<String?>

    /**
     * 获取好友分组
     */
    fun getGroupList(): Observable<String?>


    fun createGroupName(groupName: String): Observable<String?>

    fun editorGroupName(groupId: Int, rename: String): Observable<String?>

    /**
     * The whole ordering goes as one list of key/value maps in a single call, not one call per
     * group.
     */
    fun setGroupSort(sortArr: List<HashMap<String, Any>>): Observable<String?>

    fun delGroup(id: Int): Observable<String?>

    fun getFriendGroupList(): Observable<String?>

    /**
     * From here on the element type is non-null String, so implementations must return
     * Observable<String>.
     */
    fun userClockIn(): Observable<String>

    fun uploadFriendBook(map: HashMap<String, Any>) : Observable<String>

    fun searchUsear(searchStr:String): Observable<String>

    fun authToken(): Observable<String>

    fun weixinRegister(
        avatar: String,
        code: String,
        mobile: String,
        nickname: String,
        openid: String,
        sex: String,
        unionid: String
    ): Observable<String>

    fun weixinLogin(openid: String): Observable<String>

    fun passwordLogin(mobile: String, password: String): Observable<String>

    fun register(code: String, mobile: String): Observable<String>

    fun getCode(mobile: String): Observable<String>

    fun getUserInfo(): Observable<String>

    fun restPassword(code: String, mobile: String, password: String): Observable<String>
}
