/*
 * Lets the user view and change two visibility ranges, one for the friend circle and one for
 * found, and opens three related screens. onCreate sets the layout, wires the rows and then
 * requests the current settings. The returned integer codes 0 to 3 pick one of four labels for
 * each text view. Each picker offers the same four labels. The chosen index is shown at once and
 * sent as the new code in a one-entry map through updateUser.
 */
package com.dallaria.modulemember.pages.privacy

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

/**
 *
 *@ClassName: MemberCheckPrivacyDelegate
 *@Describe: 好友圈权限设置
 */
@Route(path = "/member/module/check/privacy")
class MemberCheckPrivacyDelegate : KtBaseActivity() {

    /**
     * These codes equal list positions in both pickers, so code 2 corresponds to the third label.
     */
    private var ZERO = 0
    private val memberService: MemberService = MemberServiceImpl()
    private val ONE = 1
    private val TWO = 2
    private val THREE = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_privacy_delegate)
        // Both calls look up views in the layout set just before, so they must follow
        // setContentView.
        initView()
        initData()
    }

    private fun initView() {
        findViewById<TopBar>(R.id.top_bar_back_privacy).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {

            }
        })

        findViewById<RelativeLayout>(R.id.rl_select_privacy).setOnClickListener {

            showPickerPrivacy()
        }

        // rl_refused_found leads to the un/watch/list route, rl_watch_found to the shield route
        // and rl_back_list to the found permissions route.
        findViewById<RelativeLayout>(R.id.rl_refused_found).setOnClickListener {
            linkToUnWatchList()
        }

        findViewById<RelativeLayout>(R.id.rl_watch_found).setOnClickListener {
            linkToShieldList()
        }

        findViewById<RelativeLayout>(R.id.rl_back_list).setOnClickListener {
            linkToFoundEditor()
        }
        findViewById<RelativeLayout>(R.id.rlSelectFound).setOnClickListener {
            showFoundCheckPrivacy()
        }
    }

    private fun initData() {
        // Only onSuccess is overridden, so this screen adds no handling of its own for a failed
        // load, and both texts keep their layout values.
        execute(memberService.getUserPrivacy(), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String?, msg: String?) {
                data?.let {
                    val json = JSON.parseObject(data)
                    // getIntValue yields 0 for a missing key, so an absent found value shows the
                    // code-0 label.
                    val foundRange = json.getIntValue("found")
                    // circle is read as a raw object and compared by equality, so only an integer
                    // value from 0 to 3 changes the text; any other value leaves it unchanged.
                    val privacyText = json["circle"]
                    if(privacyText == ZERO){
                        findViewById<AppCompatTextView>(R.id.tv_privacy_text)
                            .setText("全部")
                    }else if(privacyText == ONE){
                        findViewById<AppCompatTextView>(R.id.tv_privacy_text)
                            .setText("三天")
                    }else if(privacyText == TWO){
                        findViewById<AppCompatTextView>(R.id.tv_privacy_text)
                            .setText("一个月")
                    }else if(privacyText == THREE){
                        findViewById<AppCompatTextView>(R.id.tv_privacy_text)
                            .setText("半年")
                    }


                    // Same mapping as above; for example, found = 1 selects the second label.
                    if(foundRange == ZERO){
                        findViewById<AppCompatTextView>(R.id.tvFoundContent)
                            .setText("全部")
                    }else if(foundRange == ONE){
                        findViewById<AppCompatTextView>(R.id.tvFoundContent)
                            .setText("三天")
                    }else if(foundRange == TWO){
                        findViewById<AppCompatTextView>(R.id.tvFoundContent)
                            .setText("一个月")
                    }else if(foundRange == THREE){
                        findViewById<AppCompatTextView>(R.id.tvFoundContent)
                            .setText("半年")
                    }
                }

            }
        })
    }

    private fun showPickerPrivacy() {
        // The position chosen in the picker is both the label shown and the code sent, so
        // reordering this list changes what gets stored.
        val data = listOf("全部", "三天", "一个月", "半年")
        val pvOption = OptionsPickerBuilder(
            this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {

                    // The label changes before the server replies. If updateUser fails, only a
                    // toast appears and the new label stays.
                    findViewById<AppCompatTextView>(R.id.tv_privacy_text)
                        .setText(data[options1])
                    // Only the friend-circle field is sent, so this call leaves the found setting
                    // untouched.
                    val params = mutableMapOf(
                        "friendCircleVisible" to options1
                    )
                    updateUser(params)
                }

            })
            .setTitleText("允许查看好友的动态范围")
            .setContentTextSize(18).setTitleSize(16).setCancelText("取消").setSubmitText("确定")
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)//是否只显示中间选中项的lable文字，false则每项item全部都带有lable
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(object :
                OnOptionsSelectChangeListener {//目前暂时没有用到
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

                }
            })
            .build<String>()

        // The picker is a single-level list, so only options1 carries meaning in the select
        // callback.
        pvOption.setPicker(data)//一级选择器
        pvOption.show()
    }

    private fun showFoundCheckPrivacy() {
        val foundData = listOf("全部", "三天", "一个月", "半年")
        val pvOption = OptionsPickerBuilder(
            this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    findViewById<AppCompatTextView>(R.id.tvFoundContent)
                        .setText(foundData[options1])
                    // Sends foundVisible alone, in the same way the friend-circle picker sends its
                    // own field.
                    val params = mutableMapOf(
                        "foundVisible" to options1
                    )
                    updateUser(params)
                }

            })
            .setTitleText("允许查看发现的范围")
            .setContentTextSize(18).setTitleSize(16).setCancelText("取消").setSubmitText("确定")
            .setTitleColor(Color.BLACK)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .isRestoreItem(true)
            .isCenterLabel(false)//是否只显示中间选中项的lable文字，false则每项item全部都带有lable
            .setOutSideColor(0)
            .setOptionsSelectChangeListener(object :
                OnOptionsSelectChangeListener {//目前暂时没有用到
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

                }
            })
            .build<String>()

        pvOption.setPicker(foundData)//一级选择器
        pvOption.show()
    }

    private fun linkToFoundEditor() {
        // ARouter resolves this path at runtime, so the target activity must be registered under
        // the same string for navigation to open it.
        ARouter.getInstance().build("/member/module/found/permissions").navigation()
    }

    private fun linkToUnWatchList() {
        ARouter.getInstance().build("/member/module/un/watch/list").navigation()
    }

    private fun linkToShieldList() {
        ARouter.getInstance().build("/member/module/shield/delegate").navigation()
    }

    /**
     * Shared by both pickers. Each call sends just the map it is given and reports the outcome
     * with a toast, using the server message on failure.
     */
    private fun updateUser(params: Map<String, Any>) {
        execute(memberService.updateUserPrivacy(params), object : BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("成功")
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
