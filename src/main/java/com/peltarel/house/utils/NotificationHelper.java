/*
 * Keeps one process-wide helper that posts a status notification, which opens MainActivity when
 * tapped. init must run first: instance() returns null until then. notifyInfo builds the
 * notification with the caller's context but posts it through the manager obtained at init.
 */
package com.peltarel.house.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import com.peltarel.house.R;
import com.peltarel.house.houseProtect.MainActivity;

public class NotificationHelper {
    public static final int TYPE_Normal = 1;

    private static NotificationHelper notificationHelper;

    public static void init(Context context) {
        // Only the first call creates the helper; contexts passed to later calls are ignored.
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper(context);
        }
    }

    public static NotificationHelper instance() {
        return notificationHelper;
    }

    private NotificationHelper(Context context) {
        this.context = context;
        mManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Context context;
    private NotificationManager mManager;

    public void notifyInfo(Context cxt, String msg) {
        // 创建notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cxt
        );
        builder.setTicker("发生新状况啦！");
        builder.setContentTitle("msg");
        builder.setContentText(msg);
        builder.setSubText("...");
        builder.setNumber(2);
        builder.setAutoCancel(true);
        // 设置图标
        builder.setSmallIcon(R.drawable.notify_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(cxt.getResources(),
                R.mipmap.ic_launcher));
        Intent intent = new Intent(cxt, MainActivity.class);
        // Request code 1 with no flags is used on every call.
        PendingIntent pt = PendingIntent.getActivity(cxt, 1, intent, 0);
        builder.setContentIntent(pt);
        // 使用全部默认的提醒方式
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notification = builder.build();
        // The fixed id 1 means each new message replaces the one already shown instead of
        // stacking.
        mManager.notify(1, notification);
    }

}
