/*
 * Declares the network calls for the discovery module: paged task and circle lists, publishing,
 * user profiles, likes and comments. Every call returns an Observable<String> carrying the raw
 * response text, so parsing is left to the subscriber.
 */
package com.dallaria.modulefound.service

import io.reactivex.Observable

/**
 * Implemented by FoundServiceImpl, which forwards each call to FoundServiceApi.
 */
interface FoundService {
    /**
     * 获取我的任务列表
     */
    fun getMyTaskList(pageNum:Int,pageSize:Int):Observable<String>

    /**
     * 发布发现
     */
    fun createFound(map: Map<String,Any>):Observable<String>

    /**
     * 获取个人信息
     */
    fun getUserInfo():Observable<String>

    /**
     * 获取我的圈子列表
     */
    fun getMyCircle(pageNum:Int,pageSize:Int):Observable<String>

    /**
     * 点赞
     */
    fun starMoments(id:String):Observable<String>

    /**
     * 取消点赞
     */
    fun cancelStarMoments(id:String):Observable<String>

    /**
     * 获取指定用户信息
     */
    fun getFindUserInfo(id:String):Observable<String>

    /**
     * 发表评论接口。
     */
    fun addMomentsComments(map: Map<String,Any>):Observable<String>

    /**
     * 指定圈子评论列表接口。
     */
    fun commentsListAll(id:String):Observable<String>
    /**
     * 删除评论接口。
     */
    fun deleteComments(cid:String):Observable<String>

}
