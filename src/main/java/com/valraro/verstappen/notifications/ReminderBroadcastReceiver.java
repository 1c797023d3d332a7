package com.valraro.verstappen.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import c.l.a.a;

public class ReminderBroadcastReceiver extends a {
  @Override public void onReceive(Context context, Intent intent) {
    l.a.a.e("received something");
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = intent.getParcelableExtra("notification");
    // A missing id extra falls back to 0, so such notifications share one id and replace each
    // other.
    notificationManager.notify(intent.getIntExtra("notification id", 0), notification);
  }
}
