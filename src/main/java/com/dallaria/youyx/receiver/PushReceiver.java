/*
 * Handles the broadcast fired when the user taps a notification posted by YouyxIntentReceiver.
 * onReceive parses the JSON in the "data" extra into a GPushEntity. onReceivedMessage checks
 * whether the app has a task and whether it is in the background. It opens the launcher route when
 * there is no task and brings HomeScreen forward when the app is backgrounded. Finally
 * startToFragment picks one of three notice-list routes by category and opens it through ARouter.
 */
package com.dallaria.youyx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dallaria.corelibrary.entity.GPushEntity;
import com.dallaria.corelibrary.utils.CommonUtil;
import com.dallaria.ktbaselibrary.constant.CatConst;
import com.dallaria.modulehome.pages.main.HomeScreen;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The key must match the "data" extra that YouyxIntentReceiver.addNotification puts into
        // the PendingIntent's intent.
        String messagesContent = intent.getStringExtra("data");
        GPushEntity pushEntity = JSON.parseObject(messagesContent, GPushEntity.class);
        onReceivedMessage(context, pushEntity);
    }

    //接收到消息后处理
    private void onReceivedMessage(Context context, GPushEntity pushEntity) {
        //判断是否存在任务栈
        boolean isHaveTask = CommonUtil.INSTANCE.getCurrentTask(context);
        //判断应用是否在后台
        boolean isBackground = CommonUtil.INSTANCE.isAppIsInBackground(context);
        if (!isHaveTask) {
            onOpenNotification(context);
        }
        if (!isBackground) {
            startToFragment(pushEntity, context);
        } else {
            Intent intent = new Intent(context, HomeScreen.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is needed because a receiver's context is not an Activity. The MAIN action
            // with the LAUNCHER category and RESET_TASK_IF_NEEDED resumes the existing task the
            // way the home screen would, before the route below is opened on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |

                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ContextCompat.startActivity(context, intent, null);
            startToFragment(pushEntity, context);
        }
    }


    private void onOpenNotification(Context context) {
        ARouter.getInstance().build("/home/launcher/index").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
    }

    /**
     * 区分消息类型 跳转到对应模块
     *
     * @param pushEntity
     * @param context
     */
    private void startToFragment(GPushEntity pushEntity, Context context) {
        // The three checks are separate ifs, so a category matching none of them opens no page.
        int type = pushEntity.getCategory();

        //跳转到活动通知列表
        if (type == CatConst.CategoryType.ACVTIVITY.getCode()) {
            ARouter.getInstance().build("/member/activity/notice/list").navigation();
        }

        //跳转到任务通知列表
        if (type == CatConst.CategoryType.TASK.getCode()) {
            ARouter.getInstance().build("/member/task/notice/list").navigation();
        }

        //跳转到好友通知列表
        if (type == 3) {
            ARouter.getInstance().build("/member/module/friend/notice").navigation();
        }


    }


}
