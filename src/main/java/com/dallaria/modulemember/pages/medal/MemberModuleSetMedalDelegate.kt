/*
 * Lets a member pick which medals to display. initData loads the same medal list as the medal page
 * into a three-column grid; each child tap calls selectMedal, which flips the bean's sort marker
 * and show flag and redraws the grid. The confirm text calls submitData, which sends the shown
 * medals' ids with their list positions and refuses more than five. Because submitData reads
 * listBean while selectMedal edits beans from adapter.data, a selection counts only when both hold
 * the same bean objects.
 */
package com.dallaria.modulemember.pages.medal

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.adapter.MemberModuleSetMedalAdapter
import com.dallaria.modulemember.data.protocal.MedalListBean
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

@Route(path = "/member/module/set/medal/delegate")
class MemberModuleSetMedalDelegate : KtBaseActivity() {

    /**
     * 用户memberId
     */
    @JvmField
    var memberId: String = ""
    private val memberService: MemberService = MemberServiceImpl()
    /**
     * Null until the list response parses; submitting earlier sends an empty sortList.
     */
    var listBean: List<MedalListBean>? = null
    var mAdapter: MemberModuleSetMedalAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_module_set_medal_delegate)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivSetMedalBack).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tvSuccess).setOnClickListener { submitData() }
    }

    private fun initData() {
        memberService.getMedalList(memberId).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
                if (t != null) {
                    listBean = moshiJson().adapter<List<MedalListBean>>(
                            Types.newParameterizedType(List::class.java, MedalListBean::class.java)).fromJson(t)
                    mAdapter = MemberModuleSetMedalAdapter(R.layout.item_my_medal_select, listBean)
                    findViewById<RecyclerView>(R.id.rvSetMedal).adapter = mAdapter
                    findViewById<RecyclerView>(R.id.rvSetMedal).layoutManager = GridLayoutManager(this@MemberModuleSetMedalDelegate, 3)
                    mAdapter?.setOnItemChildClickListener { adapter, v, i ->

                        /**
                         * item 点击删除/添加
                         */
                        selectMedal(adapter, v, i)
                    }
                }
            }
        })
    }

    /**
     * item 点击删除/添加
     */
    fun selectMedal(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val bean = adapter.data[position] as MedalListBean
        // sort must be non-null, since !! throws otherwise. Any positive sort, say 3, becomes 0,
        // while 0 or below becomes 1.
        if (bean.sort!! > 0) {
            bean.sort = 0
        } else {
            bean.sort = 1
        }
        // Flipped independently of sort; submitData reads only show.
        bean.show = !bean.show
        // A full refresh redraws every cell to reflect the toggled bean.
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 提交数据
     */
    private fun submitData() {
        val paramsList = mutableListOf<Any>()
        listBean?.forEachIndexed { index, medalListBean ->
            val map = mutableMapOf<String, Any>()
            if (medalListBean.show) {
                map["id"] = medalListBean.id
                // Position counts across the whole list, not just shown medals: shown beans at
                // indexes 0 and 3 send sort 1 and 4.
                map["sort"] = index + 1
                paramsList.add(map)
            }
        }
        // Checked after collecting, so six shown medals produce a toast and send nothing; five or
        // fewer proceed.
        if (paramsList.size > 5) {
            ToastUtil.showToast("最多只能设置5个勋章")
            return
        }
        val params = mutableMapOf<String, Any>()
        params["sortList"] = paramsList
        memberService.setMedalSort(params).execute(object : BaseStringObserver<String>() {
            override fun onSuccess(t: String?, msg: String?) {
                ToastUtil.showToast("操作成功")
                // The screen closes only here; onErr below shows the message without calling
                // finish.
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
