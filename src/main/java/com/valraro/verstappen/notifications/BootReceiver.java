/*
 * Re-posts reminders when a broadcast arrives: onReceive walks every item from
 * NotificationPrefs.getNotificationList and hands each, with the receiving context, to
 * NotificationActivity.showReminderNotification.
 */
package com.valraro.verstappen.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.pojo.AgendaItem;
import com.valraro.verstappen.ui.NotificationActivity;

public class BootReceiver extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    for (AgendaItem notification : NotificationPrefs.getNotificationList()) {
      NotificationActivity.showReminderNotification(context, notification);
    }
  }
}
