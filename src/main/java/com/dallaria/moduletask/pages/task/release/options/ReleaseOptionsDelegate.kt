/*
 * Lets the user pick who a task is released to from four fixed audiences in an options picker, and
 * shows the chosen label in tv_options_text. Clicking rl_select_options builds and shows the
 * picker. Confirming writes the label, darkens its text colour and passes the label to
 * operatingOptions. The companion field holds the running instance from onCreate until that same
 * instance is destroyed. Results that come back from other screens are forwarded on the default
 * EventBus as friend or organization member messages instead of being handled here.
 */
package com.dallaria.moduletask.pages.task.release.options

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.base.SelectFriendEventMsg
import com.dallaria.moduletask.base.SelectOrgMemberEventMsg

import kotlinx.android.synthetic.main.release_options_delegate.*

import org.greenrobot.eventbus.EventBus

class ReleaseOptionsDelegate : KtBaseActivity() {

    /**
     * Picker labels. Their order in items is the order shown, so options1 0 maps to area and
     * options1 3 maps to organizationMemeber.
     */
    private val area = "附近(公开)"
    private val friends = "好友(不公开)"
    private val organization = "组织(不公开)"
    private val organizationMemeber = "组织人员(不公开)"

    private val REQUEST_CODE_NORMAL = 1
    private val REQUEST_CODE_ORGANIZATION = 2

    /**
     * 保存启动的Activity实例
     */
    companion object{
        var mActivity : Activity? = null
    }
    private val TASK_MODULE_ORG_MEMBER_LIST = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.release_options_delegate)
        // Each new instance replaces the value. onDestroy clears it only when it still points at
        // this instance, so an older instance that is destroyed late does not null out a newer
        // one.
        mActivity = this
        initView()
    }

    override fun onDestroy() {
        if (mActivity === this) {
            mActivity = null
        }
        super.onDestroy()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object :TopBar.topbarClickLinstener{
            override fun leftClick() {
                this@ReleaseOptionsDelegate.finish()
            }

            override fun rightClick() {
            }
        })
        rl_select_options.setOnClickListener {
            selectReleaseOptions()
        }
    }

    private fun selectReleaseOptions() {
        val items = listOf<String>(area, friends, organization,organizationMemeber)

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            val tx = items[options1]
            tv_options_text .text = tx
            tv_options_text.setTextColor(Color.parseColor("#333333"))
            operatingOptions(items[options1])
        })
            .setTitleText("发布对象")
            .setCancelText("取消")
            .setSubmitText("确定")
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }

            }).build<String>()

        pvOptions.setPicker(items)
        pvOptions.show()

    }

    private fun operatingOptions(options1:String){
    }

    //获取由好友选择页面传回的数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 needs RESULT_OK, while request code 3 is matched on a raw result code of
        // 1. In both cases data is passed to the event factories unchanged, even when it is null.
        if (requestCode == REQUEST_CODE_NORMAL && resultCode == Activity.RESULT_OK) {
            //获取好友信息
            EventBus.getDefault().post(SelectFriendEventMsg.getInstance(data))
        }
        if (requestCode == TASK_MODULE_ORG_MEMBER_LIST && resultCode == 1) {
            EventBus.getDefault().post(SelectOrgMemberEventMsg.getInstance(data))
        }

    }
}
