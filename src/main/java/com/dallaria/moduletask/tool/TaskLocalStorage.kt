/*
 * Keeps lists of TaskDraftModel drafts as JSON arrays in the private "draft" SharedPreferences
 * file, with one list per key such as taskKey or activityKey. Every operation reloads and reparses
 * the whole list through loadStrArr. save and remove then write the full list back with apply, so
 * the disk write finishes asynchronously.
 */
package com.dallaria.moduletask.tool

import android.content.Context

import com.alibaba.fastjson.JSON
import com.dallaria.ktbaselibrary.application.BaseApplication
import com.dallaria.moduletask.data.protocal.TaskDraftModel

/**
 * 描述：本地存储对象
 */

object TaskLocalStorage {
    val taskKey = "taskDraft"
    val activityKey = "activityDraft"
    fun save(key: String, data: TaskDraftModel) {
        var arr = loadStrArr(key)
        if (arr.isEmpty()) {
            arr = mutableListOf<TaskDraftModel>()
        }
        // Inserting at index 0 keeps the newest draft first. As a result, index 0 in remove always
        // means the most recently saved draft.
        arr.add(0,data)
        val jsonString = JSON.toJSONString(arr)
        val sharedPreferences =
            BaseApplication.context.getSharedPreferences("draft", Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        edit.putString(key, jsonString)
        edit.apply()
    }

    fun loadStrArr(key: String): MutableList<TaskDraftModel> {
        val sharedPreferences =
            BaseApplication.context.getSharedPreferences("draft", Context.MODE_PRIVATE)
        // A key that was never written reads as "[]", so it parses to an empty list instead of
        // failing.
        val string = sharedPreferences.getString(key, "[]")
        return JSON.parseArray(string, TaskDraftModel::class.java)
    }

    fun remove(key: String, index: Int) {
        val taskDraftModels = loadStrArr(key)
        if (taskDraftModels.isNotEmpty()) {
            // index must lie in 0 until the list size and counts from the newest draft, following
            // save's ordering.
            taskDraftModels.removeAt(index)
            val jsonString = JSON.toJSONString(taskDraftModels)
            val sharedPreferences =
                BaseApplication.context.getSharedPreferences("draft", Context.MODE_PRIVATE)
            val edit = sharedPreferences.edit()
            edit.putString(key, jsonString)
            edit.apply()
        }
    }

    fun count(key: String): Int {
        return loadStrArr(key).size
    }

}
