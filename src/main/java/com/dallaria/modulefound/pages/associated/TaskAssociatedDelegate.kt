/*
 * Shows a refreshable list of the user's tasks and hands one of them back to the screen that
 * opened it. onCreate sets the layout and wires the top bar's left button to close the screen. It
 * then builds a TaskAssociatedHandle that loads and pages the list. A tap on a row's tv_button
 * child sends that row's id and title back as the activity result.
 */
package com.dallaria.modulefound.pages.associated

import com.alibaba.android.arouter.facade.annotation.Route

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dallaria.corelibrary.ui.refresh.header.CommonRefreshHeader
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulefound.R
import com.dallaria.modulefound.data.protocal.TaskAssListBean

@Route(path = "/found/module/task/associated")
class TaskAssociatedDelegate : KtBaseActivity() {

    private var handle:TaskAssociatedHandle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_associated_delegate)
        // initView and initData both look up views, so they must run after setContentView.
        initView()
        initData()
    }


    private fun initView(){
        findViewById<TopBar>(R.id.topBarBackAssociated).setOnTopbarClickListenter(object :TopBar.topbarClickLinstener{
            override fun leftClick() {
                finish()
            }
            override fun rightClick() {
            }
        })


    }



    private fun initData(){
        val view = findViewById<CommonRefreshHeader>(R.id.cfHeader)
        val recyclerview = findViewById<RecyclerView>(R.id.rvTask)
        // The handle starts loading the first page from its own constructor. The listener set just
        // after still takes effect, because the handle's click lambdas read it only when a click
        // happens.
        handle = TaskAssociatedHandle(view,recyclerview,R.layout.item_asspcoated_delegate)
            handle?.setListener(object :TaskAssociatedHandle.CallBackListener{
                override fun childClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    var currentGoods = adapter.data[position] as TaskAssListBean

                    when(view.id){
                        R.id.tv_button ->{
                            back(currentGoods)
                        }
                    }

                }

                // Taps on the row itself do nothing; only the tv_button child returns a task.
                override fun click(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                }

            })

    }




    // Returns the chosen task's id and title to the caller
    private fun back(bean: TaskAssListBean){
        var intent = intent
        var bundle = Bundle()

        bundle.putString("taskId",bean.id)
        bundle.putString("taskName",bean.title)
        intent.putExtras(bundle)
        // Uses result code 1 rather than RESULT_OK (-1), with the extras added to the intent that
        // launched this activity.
        setResult(1,intent)
        finish()
    }

}
