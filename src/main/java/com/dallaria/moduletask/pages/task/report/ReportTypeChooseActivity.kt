/*
 * Shows a list of report types fetched from the task service. Tapping one opens the report form
 * screen with that type's id, the category id and, if present, the activity id. onCreate calls
 * initData, which requests the list as a JSON string, parses it with Moshi and hands it to
 * setAdapter. The two route fields are filled from the launching intent before the click handler
 * reads them.
 */
package com.dallaria.moduletask.pages.task.report

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.moshi.Types
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.ReportTypeListAdapter
import com.dallaria.moduletask.data.protocal.ReportTypeBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

@Route(path = "/task/module/report/type/list", group = "moduletask")
class ReportTypeChooseActivity : KtBaseActivity() {

    // 路由参数，由 ReportTypeChooseActivity$$ARouter$$Autowired 注入
    @JvmField
    var activityId: String? = null

    /**
     * Starts at 0, which is the fallback when the intent carries no categoryId; it is
     * force-unwrapped when the form route is built.
     */
    @JvmField
    var categoryId: Int? = 0

    private val taskService: TaskService = TaskServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_type_choose_activity)
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })
        initData()
    }


    private fun initData() {
        taskService.getReportTypeList().execute(object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A missing or empty body returns early, so no adapter is ever set and the list
                // stays blank.
                if (data.isNullOrEmpty()) {
                    return
                }
                // Builds the runtime type List<ReportTypeBean> so Moshi can read a JSON array; a
                // plain class token would lose the element type.
                val type = Types.newParameterizedType(MutableList::class.java, ReportTypeBean::class.java)
                val mAdapter = moshiJson().adapter<List<ReportTypeBean>?>(type)
                val list = mAdapter.fromJson(data)
                setAdapter(list!!)
            }
        })
    }


    private fun setAdapter(list: List<ReportTypeBean>) {
        val adapter = ReportTypeListAdapter(R.layout.item_report_type_cell, list)
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ReportTypeBean
            val postcard = ARouter.getInstance().build("/task/module/report/form")
                .withInt("reportType", item.id)
                .withInt("categoryId", categoryId!!)
            if (activityId!=null){
                postcard.withString("activityId", activityId)
            }
            // Finishing before navigation takes this screen off the back stack, so going back from
            // the form skips it.
            finish()
            postcard.navigation()

        }
        val rlv = findViewById<RecyclerView>(R.id.rcReportWrap)
        rlv.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcReportWrap).adapter = adapter
    }


}
