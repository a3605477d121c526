/*
 * Implements FoundService by forwarding each call to a FoundServiceApi object obtained through
 * RetrofitClient.getInstance().create. The paged calls pack their two ints into a map. The calls
 * that carry a body pass their map through reqBody(), and the id calls pass the string unchanged.
 * Nothing here subscribes, so the caller decides when each request runs and on which threads.
 */
package com.dallaria.modulefound.service.impl

import com.dallaria.ktbaselibrary.common.ext.reqBody
import com.dallaria.ktbaselibrary.net.RetrofitClient
import com.dallaria.modulefound.data.api.FoundServiceApi
import com.dallaria.modulefound.service.FoundService

import io.reactivex.Observable

import kotlin.collections.mapOf

class FoundServiceImpl : FoundService {
    override fun getMyTaskList(pageNum:Int,pageSize:Int): Observable<String> {
        // The keys must match the names the API expects; for pageNum 1 and pageSize 20 the map is
        // {pageNum=1, pageSize=20}.
        val map = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        // The API object is requested again on every call rather than held in a field.
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).getMyTaskList(map)
    }

    override fun createFound(map: Map<String, Any>): Observable<String> {
        // The caller's map is converted with reqBody() here, so callers supply plain key-value
        // pairs.
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).createFound(map.reqBody())
    }
    override fun getUserInfo(): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).getUserInfo()
    }

    override fun getMyCircle(pageNum:Int,pageSize:Int): Observable<String> {
        val map = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).getMyCircle(map)
    }

    override fun starMoments(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).starMoments(id)
    }

    override fun cancelStarMoments(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).cancelStarMoments(id)
    }

    override fun getFindUserInfo(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).getFindUserInfo(id)
    }

    override fun addMomentsComments(map: Map<String, Any>): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).addMomentsComments(map.reqBody())
    }

    override fun commentsListAll(id: String): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).commentsListAll(id)
    }

    override fun deleteComments(cid: String): Observable<String> {
        return RetrofitClient.getInstance().create(FoundServiceApi::class.java).deleteComments(cid)
    }
}
