/*
 * Receives push SDK callbacks, logs each one, and for custom messages posts a local notification
 * whose tap is routed through NotificationService. showNotification reads the message content as a
 * JSON object of strings: push picks the function, url is forwarded only for OpenUrl, and body
 * becomes the text. On Android O and later it first checks the escort channel and opens that
 * channel's settings page if the user has turned it off. The other callbacks only write to AppLog.
 */
package com.melsafen.cn.push

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import app.http.showContextToast
import app.log.AppLog
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.Gson
import com.melsafen.cn.R
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.reflect.TypeToken
import java.util.Date

class PushMessageReceiver : MessageReceiver() {

    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        AppLog.logInfo(
            "阿里云推送没",
            "PushMessageReceiver onMessage, messageId: ${cPushMessage.messageId}, title: ${cPushMessage.title}, content:${cPushMessage.content}",
        )
        showNotification(context, cPushMessage)
    }

    override fun onNotification(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>
    ) {
        AppLog.logInfo(
            "阿里云推送没",
            "PushMessageReceiver Receive notification, title: $title, summary: $summary, extraMap: $extraMap",
        )
    }

    @SuppressLint("LaunchActivityFromNotification")
    private fun showNotification(context: Context, payload: CPushMessage) {
        // Disabled notifications only produce a toast; the method carries on and still builds and
        // posts the notification.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            context.showContextToast("请手动将通知打开")
        }
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 进入设置界面开启通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = nm.getNotificationChannel("escort")
            // IMPORTANCE_NONE means the user turned this channel off. NEW_TASK is needed because
            // the receiver's context is not an activity.
            if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                //去设置通知里设置通知开启
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        // content must be a flat JSON object of string values, e.g.
        // {"push":"OpenUrl","url":"u","body":"Hi"} gives function OpenUrl, forwards u and shows
        // Hi; absent keys read as null.
        val extraData = Gson().fromJson<Map<String, String>>(
            payload.content,
            object : TypeToken<Map<String, String>>() {}.type,
        )
        val intent = Intent()
        intent.setClass(context, NotificationService::class.java)
        intent.putExtra("function", extraData["push"])
        // The url is forwarded only for OpenUrl, the one function NotificationService reads it
        // for.
        if (extraData["push"] == "OpenUrl") intent.putExtra("url", extraData["url"])
        // The notification id is also the request code, so each notification keeps its own
        // PendingIntent and extras.
        val notifyId = Date().time.toInt()
        // getService makes the tap start NotificationService with these extras;
        // FLAG_UPDATE_CURRENT refreshes the extras if a PendingIntent with the same request code
        // already exists.
        val pendingIntent = PendingIntent.getService(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Posts to the escort channel checked above; the title comes from the message itself and
        // the text from the body key.
        val notification = NotificationCompat.Builder(context, "escort")
            .setContentTitle(payload.title)
            .setContentText(extraData["body"])
            .setWhen(System.currentTimeMillis()) // 设置显示的时间
            .setSmallIcon(R.drawable.ic_launcher) // 设置通知左侧的小图标
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)) // 设置左侧的大图标
            .setAutoCancel(true) // 用户点击后，自动取消
            .setContentIntent(pendingIntent) // 用户点击后，触发对应的意图
            .build() // 创建通知
        // Using the time-based id here means each message appears as its own notification instead
        // of replacing the previous one.
        nm.notify(notifyId, notification) // 显示通知
    }

    /**
     * This and the remaining callbacks log their arguments and take no other action.
     */
    override fun onNotificationOpened(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        AppLog.logInfo(
            "阿里云推送没",
            "PushMessageReceiver onNotificationOpened, title: $title, summary: $summary, extraMap:$extraMap",
        )
    }

    override fun onNotificationClickedWithNoAction(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        AppLog.logInfo(
            "阿里云推送没",
            "PushMessageReceiver onNotificationClickedWithNoAction, title: $title, summary: $summary, extraMap:$extraMap",
        )
    }

    override fun onNotificationReceivedInApp(
        context: Context,
        title: String,
        summary: String,
        extraMap: Map<String, String>,
        openType: Int,
        openActivity: String,
        openUrl: String
    ) {
        AppLog.logInfo(
            "阿里云推送没",
            "PushMessageReceiver onNotificationReceivedInApp, title: $title, summary: $summary, extraMap:$extraMap, openType:$openType, openActivity:$openActivity, openUrl:$openUrl",
        )
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {
        AppLog.logInfo("阿里云推送没", "PushMessageReceiver onNotificationRemoved")
    }
}
