/*
 * Shows the task or activity label categories fetched from the task service and sends the checked
 * labels back to the caller. onCreate builds the views, then starts the request. The JSON reply is
 * parsed into bean, which the list adapter displays. The submit button collects the checked
 * children from bean into list, and back returns list under the "label" key.
 */
package com.dallaria.moduletask.pages.task.classification

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskLabelAdapter
import com.dallaria.moduletask.data.protocal.LabelInfoBean
import com.dallaria.moduletask.data.protocal.LabelsBean
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

@Route(path = "/task/module/class/ification", group = "moduletask")
class TaskClassIfication : KtBaseActivity() {

	/**
	 * Must be set before initView reads it, or lateinit throws. The companion injector fills it
	 * from the "type" string extra. "1" selects activity mode and any other value selects task
	 * mode.
	 */
	lateinit var type: String
	private val taskService: TaskService = TaskServiceImpl()

	/**
	 * Stays null when the reply body is null, and then confrim returns an empty label list.
	 */
	private var bean: MutableList<LabelsBean>? = null

	/**
	 * Reused on each submit and cleared at the start of confrim, so repeated taps do not pile up
	 * labels.
	 */
	private var list: ArrayList<LabelInfoBean> = ArrayList()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.task_module_class_ifcation)
		initView()
		initData()
	}

	private fun initView() {
		findViewById<TopBar>(R.id.top_bar_task).setOnTopbarClickListenter(object :
			TopBar.topbarClickLinstener {
			override fun leftClick() {
				finish()
			}

			override fun rightClick() {
			}
		})
		findViewById<TopBar>(R.id.top_bar_task).setTitle(if (type == "1") "活动分类" else "任务分类")

		findViewById<AppCompatTextView>(R.id.tv_submit).setOnClickListener {
			confrim()
		}
	}

	private fun initData() {
		execute(
			taskService.getTaskLabels(if (type == "1") CatConst.CategoryType.ACVTIVITY.code else CatConst.CategoryType.TASK.code),
			object : BaseStringObserver<String>() {
				override fun onSuccess(t: String?, msg: String?) {
					if (t != null){
						// The parameterized type lets Moshi parse a JSON array straight into a
						// list of LabelsBean.
						bean = moshiJson().adapter<MutableList<LabelsBean>>(
							Types.newParameterizedType(
								MutableList::class.java,
								LabelsBean::class.java
							)
						).fromJson(t)
						val adapter = TaskLabelAdapter(R.layout.item_task_filter_cell, bean)
						findViewById<RecyclerView>(R.id.rlv_list).adapter = adapter

						findViewById<RecyclerView>(R.id.rlv_list).layoutManager = LinearLayoutManager(this@TaskClassIfication)
					}
				}
			}
		)
	}

	private fun confrim() {
		list.clear()
		// 取出最多可以五个标签
		var index = 0
		bean?.forEach {
			it.childList?.forEach { child ->
				if (child.isChecked == true) {
					index++
					list.add(LabelInfoBean(child.id, child.name))
				}
				// The check runs after every child, so five checked labels pass with index 5. A
				// sixth checked label makes index 6, which shows the toast and returns without
				// sending a result.
				if (index >= 6) {
					ToastUtil.showToast("最多只能一次性选择五个标签")
					return
				}
			}
		}

		back()
	}

	private fun back() {
		var intent: Intent = getIntent()
		val bundle = Bundle()
		bundle.putParcelableArrayList("label", list)
		intent.putExtras(bundle)

		// The result code is 1, not RESULT_OK, so the caller has to check for 1.
		setResult(1, intent)

		finish()
	}

}
