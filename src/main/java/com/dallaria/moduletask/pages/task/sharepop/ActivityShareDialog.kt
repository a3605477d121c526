/*
 * Shows a full-screen, transparent dialog anchored to the bottom of the screen, with a five-column
 * grid of share and management actions for an order. It forwards each tapped action to a delegate.
 * Callers must pass the order with setModel and the handler with setDelegate before the view is
 * created, because initView builds the menu from the model only once. The six share entries always
 * appear. If the current user is not the order's creator, a report entry is added. Otherwise, a
 * charge or reward entry may be added depending on payType, followed by kick, copy and dissolve
 * entries.
 */
package com.dallaria.moduletask.pages.task.sharepop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.app.AppConf
import com.dallaria.corelibrary.utils.OptionsUtil
import com.dallaria.ktbaselibrary.ui.BaseDialogFragment
import com.dallaria.moduletask.R
import com.dallaria.moduletask.adpter.ActivityShareDialogAdapter
import com.dallaria.moduletask.data.protocal.ActivityShareMenu
import com.dallaria.moduletask.data.protocal.OrderDetailsBean

class ActivityShareDialog : BaseDialogFragment() {
    /**
     * The adapter shares this list. initMenuData clears it before refilling, so recreating the
     * view does not duplicate entries.
     */
    private val list: MutableList<ActivityShareMenu> = mutableListOf();

    private var model: OrderDetailsBean? = null
    private lateinit var rcView: RecyclerView
    private var mAdapter: ActivityShareDialogAdapter? = null
    private var delegate: ActivityShareDialogDelegate? = null //事件代理

    override fun layoutId(): Int {
        return R.layout.rc_share_pop
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no window. onStart runs after the dialog is created, so
        // the window is expected to exist here.
        val window = dialog?.window!!
        val params = window.attributes
        //  设置Dialog大小
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        //设置Dialog透明
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置Dialog位置
        window.setGravity(Gravity.BOTTOM)
    }

    override fun initView(view: View) {
        val iv_close_dialog = rootView.findViewById<View>(R.id.iv_close_dialog) as View
        // Dismissing with state loss allowed avoids an IllegalStateException when the host has
        // already saved its state.
        iv_close_dialog.setOnClickListener { dismissAllowingStateLoss() }
        val iv_background_back = rootView.findViewById<View>(R.id.iv_background_back) as View
        iv_background_back.setOnClickListener { dismissAllowingStateLoss() }
        rcView = rootView.findViewById<View>(R.id.rc_activity_share_pop) as RecyclerView
        // The menu must be filled before initAdapter, because the adapter is built over this list.
        initMenuData()
        initAdapter()
    }

    /**
     * The model is read only in initView, so changes made after the view exists do not rebuild the
     * menu.
     */
    fun setModel(model: OrderDetailsBean?): ActivityShareDialog {
        this.model = model
        return this
    }

    fun setDelegate(delegate: ActivityShareDialogDelegate): ActivityShareDialog {
        this.delegate = delegate
        return this
    }

    private fun initMenuData() {
        // If both ids are null, for example with no model and no logged-in user, they compare
        // equal and the owner branch is taken.
        val taskCreatKey: String? = model?.header?.creatorUserId;
        val userKey: String? = AppConf.user?.id
        list.clear()
        list.add(ActivityShareMenu(3, "微信", R.mipmap.share_btn_wechat))
        list.add(ActivityShareMenu(1, "我的好友", R.mipmap.share_btn_friend))
        list.add(ActivityShareMenu(2, "我的群", R.mipmap.share_btn_group))
        list.add(ActivityShareMenu(13, "我的动态", R.mipmap.share_pop_dynamic))
        list.add(ActivityShareMenu(5, "链接", R.mipmap.share_btn_link))
        list.add(ActivityShareMenu(4, "QQ", R.mipmap.share_btn_qq))
        // For example, creator "a" and user "b" give seven entries, with report last.
        if (userKey != taskCreatKey) {
            //非本人
            list.add(ActivityShareMenu(6, "举报", R.mipmap.sharev2_btn_complaints))
        } else {
            //本人
            if (model?.header?.payType == OptionsUtil.PayType.CHARGE.code) {
                // For example, an owner of a CHARGE order gets 6 + 1 + 3 = 10 entries, which is
                // two full rows of five.
                list.add(ActivityShareMenu(10, "发起收费", R.mipmap.sharev2_btn_pay))
            }
            if (model?.header?.payType == OptionsUtil.PayType.REWARD.code) {
                list.add(ActivityShareMenu(11, "赏金", R.mipmap.sharev2_btn_reward))
            }
            list.add(ActivityShareMenu(7, "踢人", R.mipmap.sharev2_btn_remove))
            list.add(ActivityShareMenu(8, "复制", R.mipmap.sharev2_btn_copy))
            list.add(ActivityShareMenu(9, "解散或移除", R.mipmap.sharev2_btn_remove))
        }
    }

    private fun initAdapter() {
        mAdapter = ActivityShareDialogAdapter(R.layout.rc_item_share_pop, list)
        // With five columns, the six share entries take one full row plus one cell on the next.
        rcView.layoutManager = GridLayoutManager(mActivity, 5)
        rcView.adapter = mAdapter
        if (mAdapter != null) {
            mAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val menu: ActivityShareMenu = adapter.getItem(position) as ActivityShareMenu
                when (menu.id) {
                    1 -> {
                        delegate?.shareFriend()
                    }

                    3 -> {
                        delegate?.shareWx()
                    }

                    2 -> {
                        delegate?.shareGroup()
                    }

                    4 -> {
                        delegate?.shareQQ()
                    }

                    13 -> {
                        delegate?.shareDynamic()
                    }

                    5 -> {
                        delegate?.copyLink()
                    }

                    6 -> {
                        delegate?.report()
                    }

                    7 -> {
                        delegate?.kickedOutUser()
                    }

                    8 -> {
                        delegate?.copyActivity()
                    }

                    9 -> {
                        delegate?.canncelTask()
                    }

                    10 -> {
                        delegate?.invitationPay()
                    }

                    11 -> {
                        delegate?.callReward()
                    }

                }
            })
        }
    }

    /**
     * The host implements this interface. Each method matches exactly one menu id in the click
     * handler.
     */
    interface ActivityShareDialogDelegate {
        fun shareWx() //分享微信
        fun shareGroup()  //我的群
        fun shareFriend() //我的好友
        fun shareQQ() //QQ
        fun shareDynamic() //我的动态
        fun copyLink()  //复制链接
        fun report()  //举报
        fun kickedOutUser()  //踢人
        fun copyActivity()  //复制活动
        fun canncelTask()  //解散活动
        fun invitationPay()  //邀请支付
        fun callReward()  //打赏
    }
}
