/*
 * Lets a user rate and review an order: the screen shows the order's title and an icon picked by
 * type, and the top bar's right button submits the review. Submission reads the trimmed text and
 * the star count, refuses a zero score, and posts comment, orderId and score through
 * TaskService.orderEvaluation. title and type must be set before onCreate runs, because initView
 * reads them only once. orderId is read only at submit time.
 */
package com.dallaria.moduletask.pages.task.evaluation

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dallaria.corelibrary.ui.rating.RatingLayout
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.moduletask.R
import com.dallaria.moduletask.service.TaskService
import com.dallaria.moduletask.service.impl.TaskServiceImpl

@Route(path = "/task/module/order/evaluation", group = "moduletask")
class OrderEvaluationDelegate : KtBaseActivity() {
    @JvmField
    var orderId :String = ""
    @JvmField
    var title :String=""
    @JvmField
    var type = ""
    private val taskService: TaskService = TaskServiceImpl()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_evaluation_delegate)
        initView()
    }
    private fun initView(){
        findViewById<TopBar>(R.id.top_bar_evaluation).setOnTopbarClickListenter(object :
            TopBar.topbarClickLinstener {
            override fun rightClick() {
                published()
            }

            override fun leftClick() {
                finish()
            }
        })
        findViewById<TopBar>(R.id.top_bar_evaluation).setRightSize(this@OrderEvaluationDelegate, 56, 28)
        findViewById<TopBar>(R.id.top_bar_evaluation).setRightBackground(R.drawable.item_add_friend_background)
        // Only the exact string "1" selects the activity icon; any other value, including the
        // empty default, shows the task icon.
        GlideApp.with(this)
            .load(if (type == "1") R.mipmap.details_icon_activity else R.mipmap.details_icon_task)
            .centerCrop()
            .into(findViewById<AppCompatImageView>(R.id.ivTaskIcon))
        findViewById<AppCompatTextView>(R.id.tvTaskTitle).text = title
    }
    private fun published(){
       CommonUtil.colseKeyboard(this)
        val content = findViewById<AppCompatEditText>(R.id.etEvaluationContent).text.toString().trim()
        val score = findViewById<RatingLayout>(R.id.rl_rating_proficiency).startCount
        // A score of 0 means no star was picked, so the user gets a toast and no request is sent;
        // an empty comment is still accepted.
        if (score == 0){
            ToastUtil.showToast("请打分")
            return
        }
        // The map sent to orderEvaluation holds the trimmed comment, the orderId extra and the
        // integer star count, for example score 4 for four stars.
        val map = mutableMapOf<String,Any>(
            "comment" to content,
            "orderId" to orderId,
            "score" to score
        )
        // On success the screen closes; on error the base handling runs first and then the server
        // message is toasted, leaving the screen open so the user can retry.
        execute(taskService.orderEvaluation(map),object :BaseStringObserver<String>(){
            override fun onSuccess(data: String?, msg: String?) {
                ToastUtil.showToast("评价成功")
                finish()
            }

            override fun onErr(code: Int?, message: String?) {
                super.onErr(code, message)
                ToastUtil.showToast(message)
            }
        })
    }
}
