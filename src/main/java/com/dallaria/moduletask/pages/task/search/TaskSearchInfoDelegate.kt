/*
 * Lets the user type a keyword, sends it to the task service and lists the matching tasks. Tapping
 * a child view in a result row opens either the activity details route or the task details route.
 * initView sets up the back button, focuses the text field and keeps the soft keyboard shown. It
 * connects both the search button and the keyboard's editor action to search. Each successful
 * search parses the JSON reply and builds a new adapter, replacing the previous one in mAdapter.
 */
package com.dallaria.moduletask.pages.task.search

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskHallListAdapter
import com.dallaria.moduletask.data.protocal.TaskListBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl
import java.lang.reflect.Type

/**
 * Describe: 搜索
 */
@Route(path = "/task/module/search", group = "moduletask")
class TaskSearchInfoDelegate : KtBaseActivity() {


    private val taskService : TaskService = TaskServiceImpl()
    /**
     * Assigned only inside a successful search reply; reading it before the first result arrives
     * throws.
     */
    lateinit var  mAdapter: TaskHallListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_module_search_info)
        initView()

    }

    private fun initView() {
        findViewById<TopBar>(R.id.topBarSearch).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }

        })

        // Making the field focusable in touch mode before requestFocus lets it take focus at once,
        // so the forced keyboard has a target.
        findViewById<EditText>(R.id.edit_search_result_text).isFocusable = true
        findViewById<EditText>(R.id.edit_search_result_text).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.edit_search_result_text).requestFocus()
        //弹出软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        findViewById<AppCompatTextView>(R.id.tv_search_result_btn).apply {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    search()
                    // The keyboard closes right after the request starts, before its reply
                    // arrives.
                    CommonUtil.colseKeyboard(this@TaskSearchInfoDelegate)
                }

            })
        }

        //搜索监听
        findViewById<EditText>(R.id.edit_search_result_text).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Search starts for any of these three action ids. Otherwise, when a key event is
                // present, it starts only on Enter key-down, so the key-up of the same press does
                // not search again.
                if (actionId == 4 || actionId == 6 || actionId == 5) {
                    search()
                }else if (event != null) {
                    if (KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                        search()
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false
            }
        })



    }

    private fun search() {
        var trim = findViewById<EditText>(R.id.edit_search_result_text).text.toString().trim()
        // Input made only of spaces, e.g. "   ", trims to empty and only shows a toast, with no
        // request.
        if (trim == ""){
            ToastUtil.showToast("搜索内容不能为空")
            return
        }
        taskService.searchKeyWords(trim).execute(object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                // A null body leaves the current results on screen unchanged.
                if (data!=null){

                    val type: Type = Types.newParameterizedType(
                        List::class.java,
                        TaskListBean::class.java
                    )
                    val jsonAdapter = moshiJson().adapter<List<TaskListBean>?>(type)
                    val list = jsonAdapter.fromJson(data)
                    mAdapter= TaskHallListAdapter(R.layout.item_task_hall_delegate,list)
                    findViewById<RecyclerView>(R.id.rclSearchList).layoutManager = LinearLayoutManager(AppConf.application)
                    findViewById<RecyclerView>(R.id.rclSearchList).adapter = mAdapter
                    mAdapter.setOnItemChildClickListener { adapter, view, position ->
                        var item = adapter.data[position] as TaskListBean
                        // The two category checks are independent; an item whose category matches
                        // neither code opens nothing.
                        if (item.category != null && item.category ==  CatConst.CategoryType.ACVTIVITY.code){
                            ARouter.getInstance().build("/task/module/activity/details").withString("taskId",item.id).navigation()
                        }
                        if (item.category != null && item.category ==  CatConst.CategoryType.TASK.code){
                            ARouter.getInstance().build("/task/module/task/details").withString("taskId",item.id).navigation()
                        }


                    }
                }
            }

            override fun onErr(code: Int?, message: String?) {
                // The base error handling runs first, then the server's message is shown as a
                // toast.
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }

        })
    }
}
