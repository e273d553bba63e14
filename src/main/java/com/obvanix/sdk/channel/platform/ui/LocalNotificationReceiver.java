/*
 * Turns the alarm broadcast into a visible notification. It reads the title, text and id from the
 * intent, builds a notification on one fixed channel, and makes a tap on it launch the app.
 */
package com.obvanix.sdk.channel.platform.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/** Posts a local notification scheduled by PdPlatformService.addLocalNotification (extras title, content, id). */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "pd_local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        // A missing id falls back to 0. The id is both the notification id and the content
        // intent's request code, so a later alarm with the same id replaces this notification.
        int id = intent.getIntExtra("id", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from Android O, and creating the same channel id again on each
        // receive does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "游戏通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Uses the app's own icon, or a system icon when the application declares none (icon 0).
        int icon = context.getApplicationInfo().icon;
        builder.setContentTitle(title).setContentText(content).setAutoCancel(true)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
        PlatformLog.d("local notification " + id + ": " + title);
    }
}
