/*
 * Shows a bottom-style member menu dialog whose entries depend on whether the viewer is the
 * creator and on the pay type. Callers configure it through the chained setters, then initView
 * builds the menu once with initAdapter and hands a tapped entry to CallBackListener by its menu
 * id. onStart restyles the window each time the dialog becomes visible, and tapping the mask view
 * closes it.
 */
package com.dallaria.moduletask.pages.task.joinMember

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.ktbaselibrary.ui.BaseDialogFragment
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.TaskJoinMemberAdapter
import com.dallaria.moduletask.data.protocal.ActivityShareMenu
import com.dallaria.moduletask.data.protocal.OrderDetailsBean

/***
 *
參与人员列表-对话框
***/
class TaskJoinMemberDialog : BaseDialogFragment() {

    /**
     * Compared against OptionsUtil.PayType codes: CHARGE adds the fee entry, REWARD adds the tip
     * entry, and any other value adds neither.
     */
    var payType = 0
    private var list: MutableList<ActivityShareMenu> = mutableListOf()
    private var listener: CallBackListener? = null
    private lateinit var rcView: RecyclerView
    private var isCreator = false//是否为创建者
    private lateinit var mAdapter: TaskJoinMemberAdapter
    private var model: OrderDetailsBean? = null

    interface CallBackListener {
        fun callPayList()//收费统计

        fun callReward()//打赏统计

        fun callAudit()//待审核人员
    }

    /**
     * Each setter returns this so calls can be chained, but the values are read only when
     * initAdapter runs from initView, so set them before the dialog is shown.
     */
    fun setListener(listener: CallBackListener): TaskJoinMemberDialog {
        this.listener = listener
        return this
    }

    fun setIsCreator(isCreator: Boolean): TaskJoinMemberDialog {
        this.isCreator = isCreator
        return this
    }

    fun setPayType(payType: Int): TaskJoinMemberDialog {
        this.payType = payType
        return this
    }

    override fun layoutId(): Int {
        return R.layout.dialog_join_member_method
    }

    override fun initView(rootView: View) {
        rcView = rootView.findViewById(R.id.rc_dialog_join_member_list)
        val viewById = rootView.findViewById<View>(R.id.v_dialog_join_member_mask)
        // Uses dismissAllowingStateLoss so a tap on the mask still closes the dialog after the
        // host's state has been saved.
        viewById.setOnClickListener {
            dismissAllowingStateLoss()
        }
        initAdapter()
    }


    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        // dialog and its window exist by onStart, which is why the !! assertions are reached only
        // after super.onStart().
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone, and
        // dimAmount 0.5 sets how dark the dim is.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.5f
        window.attributes = lp
        // The transparent background lets the layout's own background show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    private fun initAdapter() {

        val createUserId = model?.header?.creatorUserId
        val uId = AppConf.getUser()?.id
        // Clearing first keeps entries from piling up if the view is built again. A creator with a
        // CHARGE pay type sees ids 1 and 2, and a non-creator with neither pay type sees an empty
        // list.
        list.clear()
        //待审核人员权限：活动发起者
        if (isCreator) list.add(ActivityShareMenu(1, "待审核人员", R.mipmap.task_join_member_menu_icon1))
        //报名类型=收费的时候列表情况-参加人员共性化统计
        if (payType == OptionsUtil.PayType.CHARGE.code) list.add(
            ActivityShareMenu(
                2,
                "收费统计",
                R.mipmap.task_join_member_menu_icon2
            )
        )

        //报名类型=打赏的时候，显示-打赏共性化统计
        if (payType == OptionsUtil.PayType.REWARD.code) list.add(
            ActivityShareMenu(
                4,
                "打赏统计",
                R.mipmap.task_join_member_menu_icon3
            )
        )

        mAdapter = TaskJoinMemberAdapter(R.layout.adapter_join_member_top_menu, list)
        rcView.layoutManager = LinearLayoutManager(mActivity)
        rcView.adapter = mAdapter
        // Routes by the menu id, not the row position, so removing an entry never shifts which
        // callback runs: 1 audit, 2 fee list, 4 rewards.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when ((adapter.getItem(position) as ActivityShareMenu).id) {
                1 -> listener?.callAudit()
                2 -> listener?.callPayList()
                4 -> listener?.callReward()
            }


        }

    }

}
