/*
 * Shows a screen where the user edits a text introduction and returns it to the calling activity.
 * initView prefills the edit box from the introduce field, which
 * `TaskIntroduceDelegate$$ARouter$$Autowired.inject` sets from the launching intent's "introduce"
 * extra. Save runs saveDesc, which rejects blank input, otherwise puts the trimmed text under
 * "introduce" and finishes with result code 1.
 */
package com.dallaria.moduletask.pages.task.release.introduce

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R

class TaskIntroduceDelegate : KtBaseActivity() {

    @JvmField var introduce: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_introduce_delegate)
        initView()
    }

    private fun initView() {
        // 回退
        findViewById<TopBar>(R.id.top_bar_back).setOnTopbarClickListenter(object : TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }

            override fun rightClick() {
            }
        })
        // 保存
         findViewById<AppCompatTextView>(R.id.tv_save_desc).setOnClickListener(object : View.OnClickListener{
             override fun onClick(view: View?) {
                 saveDesc()
             }
         })
        // Prefills with whatever introduce holds now; the default empty string leaves the box
        // blank.
        findViewById<AppCompatEditText> (R.id.et_task_desc).setText(introduce)
    }
    /**
     * 保存数据
     */
    private fun saveDesc() {
        // Trimming makes whitespace-only input count as empty, so it is rejected below.
        var desc = findViewById<AppCompatEditText> (R.id.et_task_desc).text?.toString()?.trim()
        if (desc == "") {
            ToastUtil.showToast("请填写活动介绍")
            return
        }
        // Reuses the launching intent, so its original extras go back to the caller together with
        // "introduce"; the caller must check for result code 1.
        var intent = intent
        var bundle = Bundle()
        bundle.putString("introduce",desc)
        intent.putExtras(bundle)
        this.setResult(1, intent)
        finish()
    }
}
