/*
 * Implements HomeService by forwarding each call to a HomeServerApi proxy built from the shared
 * RetrofitClient.instance; a new proxy is created on every call and none is kept. Arguments reach
 * the API in one of three forms: passed as they are, gathered into a plain Map, or gathered into a
 * map or list and wrapped with reqBody. Nothing here subscribes or handles errors, so failures
 * reach the caller's subscriber.
 */
package com.dallaria.modulehome.service.impl

import com.dallaria.ktbaselibrary.common.ext.reqBody
import com.dallaria.ktbaselibrary.net.RetrofitClient
import com.dallaria.modulehome.data.api.HomeServerApi
import com.dallaria.modulehome.service.HomeService
import io.reactivex.Observable

class HomeServiceImpl : HomeService {
    override fun getNoticeCount(): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .getNoticeCount()
    }

    override fun updateVersion(platform: Int): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .updateVersion(platform)
    }

    override fun clearAllNotice(): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .clearAllNotice()
    }

    override fun addApplyFriend(memberId: String, message: String): Observable<String?> {
        // The two values go in a plain Map, not through reqBody, so HomeServerApi.addApplyFriend
        // receives the map itself.
        val map = mapOf("memberId" to memberId, "message" to message)
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .addApplyFriend(map)
    }

    override fun getGroupList(): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .getGroupList()
    }

    override fun createGroupName(groupName: String): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .createGroupName(groupName)
    }

    override fun editorGroupName(groupId: Int, rename: String): Observable<String?> {
        // Mixed Int and String values make this a Map<String, Any>. For example,
        // editorGroupName(3, "Friends") sends groupId=3 and rename="Friends", again without
        // reqBody.
        val map = mapOf("groupId" to groupId, "rename" to rename)
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .editorGroupName(map)
    }

    override fun setGroupSort(sortArr: List<HashMap<String, Any>>): Observable<String?> {
        // The whole list is wrapped by reqBody in one call, unlike delGroup and createGroupName,
        // which pass their single argument directly.
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .setGroupSort(reqBody(sortArr))
    }

    override fun delGroup(id: Int): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .delGroup(id)
    }

    override fun getFriendGroupList(): Observable<String?> {
        return RetrofitClient.instance.create(HomeServerApi::class.java)
            .getFriendGroupList()
    }

    /**
     * The return type is inferred from HomeServerApi.userClockIn, so that type must match the
     * interface's Observable<String> for this override to compile.
     */
    override fun userClockIn() = RetrofitClient.instance.create(HomeServerApi::class.java)
        .userClockIn()

    /**
     * The caller's HashMap is handed to reqBody as given, and no keys are added here.
     */
    override fun uploadFriendBook(map: HashMap<String, Any>)
            : Observable<String> = RetrofitClient.instance.create(HomeServerApi::class.java).uploadFriendBook(reqBody(map))

    override fun searchUsear(searchStr: String): Observable<String> = RetrofitClient.instance.create(HomeServerApi::class.java).searchUser(searchStr)

    override fun authToken(): Observable<String> = RetrofitClient.instance.create(HomeServerApi::class.java).authToken()

    override fun weixinRegister(
        avatar: String,
        code: String,
        mobile: String,
        nickname: String,
        openid: String,
        sex: String,
        unionid: String
    ): Observable<String> {

        // mapOf keeps insertion order, so the seven fields iterate in the order written. An empty
        // value still stays in the map under its key.
        val map = mapOf(
            "avatar" to avatar,
            "code" to code,
            "mobile" to mobile,
            "nickname" to nickname,
            "openid" to openid,
            "sex" to sex,
            "unionid" to unionid
        )

        return RetrofitClient.instance.create(HomeServerApi::class.java).weixinRegister(reqBody(map))
    }

    override fun weixinLogin(openid: String): Observable<String> = RetrofitClient.instance.create(HomeServerApi::class.java).weixinLogin(openid)

    override fun getUserInfo(): Observable<String> = RetrofitClient.instance.create(HomeServerApi::class.java).getUserInfo()

    override fun passwordLogin(mobile: String, password: String): Observable<String> {
        // The credentials go into a map wrapped with reqBody rather than as separate arguments,
        // the same as in restPassword and register.
        val map = mapOf(
            "mobile" to mobile,
            "password" to password
        )

        return RetrofitClient.instance.create(HomeServerApi::class.java).passwordLogin(reqBody(map))
    }

    override fun restPassword(
        code: String,
        mobile: String,
        password: String
    ): Observable<String> {
        val map = mapOf(
            "code" to code,
            "mobile" to mobile,
            "password" to password
        )

        return RetrofitClient.instance.create(HomeServerApi::class.java).restPassword(reqBody(map))
    }

    override fun register(code: String, mobile: String): Observable<String> {
        val map = mapOf(
            "code" to code,
            "mobile" to mobile
        )

        return RetrofitClient.instance.create(HomeServerApi::class.java).register(reqBody(map))
    }

    /**
     * Unlike register and restPassword, the mobile number is passed directly, not wrapped with
     * reqBody.
     */
    override fun getCode(mobile: String): Observable<String> = RetrofitClient.instance.create(HomeServerApi::class.java).getCode(mobile)
}
