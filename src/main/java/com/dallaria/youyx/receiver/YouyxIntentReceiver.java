/*
 * Receives callbacks from the push SDK's intent service. A pass-through message posts a
 * system-notice event on EventBus. Its payload bytes are then decoded to a string and passed to
 * addNotification, which parses the JSON into a GPushEntity. It then posts a high-priority
 * notification whose tap broadcasts the raw JSON to PushReceiver. Command results are logged only
 * for action 10010. The notification arrival and click callbacks only log, and the client id,
 * online state and service pid callbacks are empty.
 */
package com.dallaria.youyx.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dallaria.corelibrary.entity.GPushEntity;
import com.dallaria.ktbaselibrary.base.SysteamsNoticeEventMsg;
import com.dallaria.youyx.R;

import org.greenrobot.eventbus.EventBus;

public class YouyxIntentReceiver extends GTIntentService {

    /**
     * Action string for the ordered broadcast built in sendMessage.
     */
    private final String ORDER_ACTION = "com.dallaria.youyx.receiver";


    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    /**
     * 处理透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        // The event is posted before the payload is checked, so subscribers hear of every
        // pass-through message, including one with a null payload.
        EventBus.getDefault().post(SysteamsNoticeEventMsg.Companion.getInstance("收到系统通知"));

        msg.getAppid();
        msg.getTaskId();
        msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        if (payload == null) {
            LogUtil.e("GTIntentService", "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            LogUtil.d("GTIntentService", "receiver payload = " + data);
            addNotification(data);


        }

    }

    /**
     * cid 离线上线通知
     *
     * @param context
     * @param b
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        int cmd = cmdMessage.getAction();
        // Only this action is inspected. Its message is cast to BindAliasCmdMessage, and each
        // listed result code maps to a fixed log line, while any other code is logged as-is.
        if (cmd == 10010) {
            BindAliasCmdMessage bindAliasCmdMessage = (BindAliasCmdMessage) cmdMessage;
            bindAliasCmdMessage.getSn();
            String code = bindAliasCmdMessage.getCode();

            if (code.equals("0")) {
                LogUtil.e("==========", "別名綁定成功");
            } else if (code.equals("10099")) {
                LogUtil.e("==========", "SDK 未初始化成功");
            } else if (code.equals("30001")) {
                LogUtil.e("==========", "解绑别名失败，频率过快，两次调用的间隔需大于 5s");
            } else if (code.equals("30002")) {
                LogUtil.e("==========", "解绑别名失败，参数错误");
            } else if (code.equals("30003")) {
                LogUtil.e("==========", "解绑别名请求被过滤");
            } else if (code.equals("30004")) {
                LogUtil.e("==========", "解绑别名失败，未知异常");
            } else if (code.equals("30005")) {
                LogUtil.e("==========", "解绑别名时，cid 未获取到");
            } else if (code.equals("30006")) {
                LogUtil.e("==========", "解绑别名时，发生网络错误");
            } else if (code.equals("30007")) {
                LogUtil.e("==========", "别名无效");
            } else if (code.equals("30008")) {
                LogUtil.e("==========", "sn 无效*/");
            } else {
                LogUtil.e("====unbindAlias result sn = ======", "code = " + code);
            }
        }
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtil.e("=======通知到达==========", "=================通知点击" + msg);
    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.e("==========通知点击=======", "=================通知点击" + msg);
    }


    /**
     * Puts the data under the "msg" extra and sends it as an ordered broadcast to an explicit
     * component, with no receiver permission required.
     */
    private void sendMessage(Context context, String data) {
        Intent intent = new Intent(ORDER_ACTION);
        intent.putExtra("msg", data);
        ComponentName componentName = new ComponentName("com.dallaria.youyx.receiver", "com.dallaria.youyx.receiver.PushReceiver");
        intent.setComponent(componentName);
        sendOrderedBroadcast(intent, null);
    }

    /**
     * 添加通知
     *
     * @param data
     */
    private void addNotification(String data) {
        // The whole JSON string, not the parsed entity, goes into the intent, so PushReceiver
        // parses it again on tap.
        GPushEntity pushEntity = JSON.parseObject(data, GPushEntity.class);
        // Casting the millisecond clock to int keeps its low 32 bits; for example, 4294967297
        // becomes 1. The id is also the PendingIntent request code, so each notification gets its
        // own PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another notification's
        // extra. Two messages in the same millisecond share an id, and the second replaces the
        // first.
        int notifyId = (int) System.currentTimeMillis();//通知id
        Intent intent = new Intent(this, PushReceiver.class);
        intent.putExtra("data", data);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//创建延迟执行的intent

        //发送通知
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);


        // From API 26 a notification is shown only if it has a channel. Older releases skip this
        // and use setPriority below instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All messages share channel id "1". Creating an existing channel again does not
            // change its importance, so a channel created earlier keeps the importance it had.
            NotificationChannel channel = new NotificationChannel("1", pushEntity.getTitle(), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder.setChannelId("1");
        }
        // Categories 1 to 3 each set a fixed title. Any other value leaves the notification with
        // no content title, so only the content text shows.
        if (pushEntity.getCategory() == 1) {
            builder.setContentTitle("活动通知");
        }
        if (pushEntity.getCategory() == 2) {
            builder.setContentTitle("任务通知");
        }
        if (pushEntity.getCategory() == 3) {
            builder.setContentTitle("请求添加好友");
        }
        builder.setContentText(pushEntity.getContent());
        builder.setSmallIcon(R.mipmap.appicon_round);
        // Priority only takes effect below API 26; from then on the channel's importance applies.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(false);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.appicon_round));
        // Auto-cancel removes the notification when it is tapped, as its PendingIntent fires.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        manager.notify(notifyId, notification);
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }
}
