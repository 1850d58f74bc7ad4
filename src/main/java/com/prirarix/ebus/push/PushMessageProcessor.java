/*
 * Turns the custom payload of a push into a system notification. onReceiveMessage parses the
 * string with Gson and stops if the result or its data part is null. Otherwise it builds a
 * PendingIntent that opens HomeActivity and posts a notification with the message title and text.
 * The shared instance keeps a counter that getPendingIntent raises before every post, so
 * successive messages get different ids and do not replace one another.
 */
package com.prirarix.ebus.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.google.gson.Gson;

import java.util.Random;

/**
 * 推送消息处理类 1.消息解析 2.消息提示
 *
 */
public class PushMessageProcessor {
    /**
     * Created eagerly when the class loads, so every caller shares this instance and its counter.
     */
    private static PushMessageProcessor INS = new PushMessageProcessor();
    private int id = 1;
    private Context context;
    /**
     * Raised once per shown message in getPendingIntent and never reset, so notification ids keep
     * growing for the life of the process.
     */
    private int notificationCount = 0;

    public static PushMessageProcessor getInstance() {
        return INS;
    }


    public void onReceiveMessage(Context context,String content) {
        this.context = context;
        logMessage("推送消失:" + content);
        //消息解析
        PushMessage povoMessage = parser(content);
        // Gson returns null for a null or empty payload, and a payload with no data object leaves
        // data null; in both cases nothing is shown.
        if (povoMessage == null || povoMessage.data == null) {
            return;
        }

        // 显示通知
        PendingIntent pendingIntent = getPendingIntent(context);
        makeAndSendNotification(context, pendingIntent,povoMessage);
    }

    /**
     * 创建发送通知
     *
     */
    private void makeAndSendNotification(Context context,PendingIntent pIntent, PushMessage povoMessage) {
        Notification notification = null;
        Notification.Builder builder=null;
        // On Android 8.0 and later a notification needs a channel, so the channel is created
        // before the builder is given its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); //获取通知管理器对象
            // 通知渠道的id
            String id = "1";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "ebus";
            int importance = NotificationManager.IMPORTANCE_HIGH; //重要性级别
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

             builder = new Notification.Builder(context, id);
            builder.setSmallIcon(R.drawable.ic_login_logo)// 设置状态栏的小图片
                    .setTicker("您有新的e乘巴士消息，快去看看吧！")
                    .setContentTitle(povoMessage.data.msg_title)
                    .setContentText(povoMessage.data.msg_content)
                    .setContentIntent(pIntent) // 设置点击消息之后PendingIntent
                    .setAutoCancel(true) // 设置点击消息之后自动消失
                    .getNotification();
            notification = builder.build();
        } else {
             builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_login_logo)// 设置状态栏的小图片
                    .setTicker("您有新的e乘巴士消息，快去看看吧！")
                    .setContentTitle(povoMessage.data.msg_title)
                    .setContentText(povoMessage.data.msg_content)
                    .setContentIntent(pIntent) // 设置点击消息之后PendingIntent
                    .setAutoCancel(true) // 设置点击消息之后自动消失
                    .getNotification();
            notification = builder.build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // In the notify call below, id is the int field set to 1, not the channel id string, which
        // exists only inside the if block. The first message therefore posts as id 2 and the
        // second as id 3.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建推送通知
        manager.notify(id+notificationCount, notification);
    }

    /**
     * 消息解析
     */
    public PushMessage parser(String content) {
        // A malformed payload makes Gson throw JsonSyntaxException, which this method does not
        // catch.
        Gson gson=new Gson();
        return gson.fromJson(content,PushMessage.class);
    }


    private PendingIntent getPendingIntent(Context context) {
        //每调一次这个方法，通知计数加一，使每条通知的id不同
        notificationCount++;

        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Random random = new Random();
        // A random request code keeps each PendingIntent apart from earlier ones, and
        // FLAG_CANCEL_CURRENT cancels any matching earlier one before making a new one.
        return PendingIntent.getActivity(context, random.nextInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void logMessage(String message) {
        Log.d("PushMessageProcessor", message);
    }


}
