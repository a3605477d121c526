/*
 * Lists one kind of locally stored draft and hands the chosen draft back to the caller. The int
 * type picks which TaskLocalStorage key initData reads, and 0 loads nothing. Tapping a row sends
 * that model back as JSON with result code 1 and finishes. Tapping a row's child view asks for
 * confirmation, removes that index from storage, and reloads the whole list.
 */
package com.dallaria.moduletask.pages.task.draft

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.ActivityTaskDraftListAdapter
import com.dallaria.moduletask.data.protocal.TaskDraftModel
import com.dallaria.moduletask.tool.TaskLocalStorage

import java.util.ArrayList

@Route(path = "/task/module/activity/draft", group = "moduletask")
class TaskDraftActivity :KtBaseActivity() {
    // 列表类型：0-不加载 1-活动草稿 2-任务草稿
    @JvmField
    var type = 0
    /**
     * Holds the rows last loaded from storage; the click handlers look items up by adapter
     * position, so this must match the adapter's data.
     */
    var list: List<TaskDraftModel> = ArrayList()
    /**
     * Set by initData and reused by the delete handler, so deletes go to the same storage key the
     * list was loaded from.
     */
    private var localKey = ""
    lateinit var rcListWrap: RecyclerView
    private var mAdapter: ActivityTaskDraftListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_draft)
        initData()
        findViewById<TopBar>(R.id.top_bar_activity_draft).setOnTopbarClickListenter(object: TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
    }
    private fun setAdapter(list: List<TaskDraftModel> ) {
        rcListWrap=findViewById(R.id.rv_activity_task_draft_list)
        // A new adapter and new listeners are built on every reload, including after each delete.
        mAdapter= ActivityTaskDraftListAdapter(R.layout.item_activity_task_draft,list,type)
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                val model = list.get(position)
                back(model)
            }
        })
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val model = list.get(position)
                AlertDialog.Builder(this@TaskDraftActivity)
                    .setMessage("确认要删除这条草稿吗？")
                    .setPositiveButton("确定") { _, _  ->
                        TaskLocalStorage.remove(localKey, position)
                        initData()
                    }
                    .setNegativeButton("取消") { _, _  -> }
                    .show()
            }

        })

        rcListWrap.layoutManager = LinearLayoutManager(this)
        rcListWrap.adapter=mAdapter
    }

    private fun back(data: TaskDraftModel) {
        // Reuses the intent this activity was started with, so its original extras, such as type,
        // go back together with "model".
        val intent: Intent =intent
        val bundle = Bundle()
        // The model is stored as a JSON string, so the receiver must parse the text rather than
        // cast it to TaskDraftModel.
        bundle.putSerializable("model", JSON.toJSONString(data))
        intent.putExtras(bundle)
        //设置返回码
        setResult(1, intent)
        finish()
    }
    /**
     * Only types 1 and 2 choose a key; any other nonzero type keeps whatever localKey already
     * holds.
     */
    fun initData(){
        if (type != 0) {
            when (type){
                1->{
                    localKey = TaskLocalStorage.activityKey
                }
                2->{
                    localKey = TaskLocalStorage.taskKey
                }
            }
            list =  TaskLocalStorage.loadStrArr(localKey)
            setAdapter(list)
        }
    }
}
