/*
 * Delivers a Notification that arrives already built inside the received intent; this receiver
 * does no building itself and only posts it through the system NotificationManager.
 */
package com.valraro.verstappen.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class ReminderBroadcastReceiver extends WakefulBroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    timber.log.Timber.d("received something");
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = intent.getParcelableExtra("notification");
    // A missing "notification id" extra falls back to id 0.
    notificationManager.notify(intent.getIntExtra("notification id", 0), notification);
  }
}
