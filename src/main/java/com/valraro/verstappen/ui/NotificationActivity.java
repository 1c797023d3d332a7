/*
 * Shows one race session, or every session of a race when no session is given, and lets the user
 * toggle two kinds of reminder. The calendar button either opens the system calendar insert screen
 * or deletes events whose title matches. Its state comes from querying calendar instances in the
 * session's time range. The notify button stores reminders in NotificationPrefs and schedules
 * AlarmManager broadcasts to ReminderBroadcastReceiver that carry a built notification. Callers
 * launch this screen through createIntent, which passes both items as JSON.
 * createNotificationChannel must run before reminders are posted on Android O and later.
 */
package com.valraro.verstappen.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.notifications.ReminderBroadcastReceiver;
import com.valraro.verstappen.pojo.AgendaItem;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.ui.views.KeyTextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class NotificationActivity extends PermissionActivity {

  /**
   * Columns read for each calendar instance. Only TITLE and EVENT_ID are used below.
   */
  private static final String[] CALENDAR_PROJECTION = new String[] { CalendarContract.Instances._ID, CalendarContract.Instances.BEGIN,
      CalendarContract.Instances.END, CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, };


  @BindView(R.id.notification_race_title)
  TextView mRaceTitle;
  @BindView(R.id.notification_race_date)
  KeyTextView mRaceDate;
  @BindView(R.id.notification_add_to_calendar)
  KeyTextView mAddToCalendar;
  @BindView(R.id.notification_add_to_calendar_container)
  View mAddToCalendarContainer;
  @BindView(R.id.notification_notify_me)
  KeyTextView mNotifyMe;
  @BindView(R.id.notification_icon)
  ImageView mNotificationImage;
  @BindView(R.id.calendar_icon)
  ImageView mCalendarIcon;
  @BindView(R.id.notification_cancel)
  View mCancelButton;

  private AgendaItem agendaItem;
  private CalendarItem calendarItem;
  /**
   * Whether the calendar holds an event with this screen's title. It decides what the calendar
   * button does. It is reset in updateRaceViews and re-read from the provider in
   * updateCalendarButton.
   */
  private boolean inCalendar = false;
  /**
   * The session name sent to analytics: the agenda item's title, or the all-sessions label when
   * there is no agenda item.
   */
  private String sessionTitle;

  @Inject
  LocalizedStrings stringResolver;
  /**
   * Used here only for getServerTimeOffset, the value subtracted from session times before alarms
   * and calendar queries.
   */
  @Inject
  ContentDataSource serverClock;
  @Inject
  Gson jsonSerializer;
  @Inject
  AnalyticsTracker analyticsTracker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout extends behind the navigation bar. applyBottomInset then pads the cancel button
    // so it stays above the bar.
    getWindow().getDecorView().getRootView()
        .setSystemUiVisibility(getWindow().getDecorView().getRootView().getSystemUiVisibility() |
                               View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    // Injection must happen before jsonSerializer is used below. ButterKnife.bind must follow
    // setContentView so that the views exist.
    ComponentHolder.get().inject(this);
    setContentView(R.layout.activity_notification);
    ButterKnife.bind(this);

    // Gson returns null for a missing extra. A null agendaItem selects whole-race mode, but
    // calendarItem is dereferenced in both modes.
    calendarItem = jsonSerializer.fromJson(getIntent().getStringExtra("intent calendar item key"), CalendarItem.class);
    agendaItem = jsonSerializer.fromJson(getIntent().getStringExtra("intent agenda item key"), AgendaItem.class);
    updateRaceViews(calendarItem, agendaItem);
    ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), this::applyBottomInset);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Refreshes the calendar state when the user returns from the calendar app, because
    // addToCalendar never sets inCalendar itself. This is skipped in whole-race mode, where the
    // calendar button is hidden.
    if (agendaItem != null && calendarItem != null) {
      updateCalendarButton();
    }
  }

  @OnClick({ R.id.notification_cancel, R.id.notification_transparent_background })
  void closeActivity() {
    finish();
  }

  @OnClick(R.id.notification_add_to_calendar)
  void clickedAddToCalendar() {
    // Runs once the permission request resolves. The branch depends on inCalendar as last read
    // from the provider.
    PermissionCallback callback = new PermissionCallback() {
      @Override
      public void onGranted() {
        if (!inCalendar) {
          addToCalendar();
          analyticsTracker.logRaceEventReminderSet(calendarItem.raceInfo.title, calendarItem.shortTitle, sessionTitle, "agenda");
        } else {
          // Deletion happens right here, so the button can be refreshed at once. An insert
          // finishes in another app and is picked up in onResume instead.
          removeCalendarEvents();
          updateCalendarButton();
        }
      }

      @Override
      public void onDenied() {
        View.OnClickListener buttonClick = view -> openAppSettings(view);
        final Snackbar snackbar = Snackbar
            .make(mAddToCalendarContainer, stringResolver.translate(getString(R.string.permission_denied)),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(stringResolver.translate(getString(R.string.permission_denied_button)), buttonClick);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(Integer.MAX_VALUE);
        snackbar.show();
      }

      private void openAppSettings(View view) {
        // Opens this app's system settings page so the user can grant the denied permissions
        // there.
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, //
            Uri.parse(getString(R.string.settings_uri_format, "com.valraro.verstappen")));
        startActivity(settingsIntent);
      }
    };

    PermissionRequest request = new PermissionRequest(10, callback);
    // Both permissions are requested together: the instance query reads the calendar and the
    // delete writes it.
    requestPermissionsWithRationale(new String[] { Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR }, request,
        stringResolver.translate(getString(R.string.permission_explanation)), true);
  }

  @OnClick(R.id.notification_notify_me)
  void clickedNotifyMe() {
    // The reminder set is this one session, or every session of the race in whole-race mode.
    List<AgendaItem> agenda = new ArrayList<>();
    if (agendaItem != null) {
      agenda.add(agendaItem);
    } else {
      agenda.addAll(calendarItem.raceInfo.agenda);
    }
    // Works as a toggle on the whole set. Reminders are removed only when every item already has
    // one. A partly set race gets reminders on all items instead.
    if (allHaveReminders(agenda)) {
      for (AgendaItem item : agenda) {
        NotificationPrefs.removeNotification(item);
        cancelReminder(item);
      }
    } else {
      for (AgendaItem item : agenda) {
        // Session times are in seconds. For example, startDate 1000 with an offset of 2000 ms
        // gives 1,000,000 − 2000 − 900,000 = 98,000 ms, which is 15 minutes before the adjusted
        // start.
        item.notificationTimeStamp = TimeUnit.SECONDS.toMillis(item.startDate) - serverClock.getServerTimeOffset() - TimeUnit.MINUTES.toMillis(15l);
        // Every item takes the title shown on screen, so in whole-race mode all reminders carry
        // the race title.
        item.notificationTitle = mRaceTitle.getText().toString();
        NotificationPrefs.addNotification(item);
        showReminderNotification(this, item);
      }
      analyticsTracker.logRaceEventReminderSet(calendarItem.raceInfo.title, calendarItem.shortTitle, sessionTitle, "app");
    }
    // The button state comes from re-reading the prefs after the change, not from the branch that
    // was taken.
    updateNotifyButton(allHaveReminders(agenda));
  }

  /**
   * An empty list counts as all having reminders, so the notify button then shows its remove
   * state.
   */
  private boolean allHaveReminders(List<AgendaItem> agenda) {
    for (AgendaItem item : agenda) {
      if (!NotificationPrefs.containsNotification(item)) {
        return false;
      }
    }
    return true;
  }

  private void addToCalendar() {
    // Agenda times are in seconds, but the calendar extras expect milliseconds.
    long startDate = TimeUnit.SECONDS.toMillis(agendaItem.startDate);
    long endDate = TimeUnit.SECONDS.toMillis(agendaItem.endDate);

    // This title must match the one compared in removeCalendarEvents and updateCalendarButton, or
    // the event will not be recognized later.
    Intent calendarIntent = new Intent(Intent.ACTION_INSERT) //
        .setData(Events.CONTENT_URI) //
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate) //
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate) //
        .putExtra(Events.TITLE, getString(R.string.calendar_title_format, calendarItem.raceInfo.title, agendaItem.title)) //
        .putExtra(Events.DESCRIPTION, agendaItem.title) //
        .putExtra(Events.EVENT_LOCATION, calendarItem.raceInfo.title);

    startActivity(calendarIntent);
  }

  private void removeCalendarEvents() {
    // The query returns every instance in the session's time range across all calendars, which is
    // why titles are filtered below.
    Cursor cursor = queryCalendarInstances();
    String calendarTitle = getString(R.string.calendar_title_format, calendarItem.raceInfo.title, agendaItem.title);
    while (cursor.moveToNext()) {
      // only the event this screen created, not other events in the same time range
      if (!calendarTitle.equals(cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE)))) {
        continue;
      }
      int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
      // Deleting through the event id removes the whole event, not just the one instance that was
      // found.
      Uri eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(String.valueOf(eventId)));
      getContentResolver().delete(eventUri, null, null);
    }
    cursor.close();
  }

  private Cursor queryCalendarInstances() {
    // Both ends of the window are shifted by the server offset. Detection and deletion share this
    // same window.
    long startDate = TimeUnit.SECONDS.toMillis(agendaItem.startDate) - serverClock.getServerTimeOffset();
    long endDate = TimeUnit.SECONDS.toMillis(agendaItem.endDate) - serverClock.getServerTimeOffset();
    return CalendarContract.Instances.query(getContentResolver(), CALENDAR_PROJECTION, startDate, endDate);
  }

  private void updateCalendarButton() {
    // Without both permissions the provider is not queried, and the button shows the current
    // inCalendar value.
    if (hasCalendarPermissions()) {
      Cursor cursor = queryCalendarInstances();
      // inCalendar starts as false and becomes true at the first instance whose title matches.
      if (cursor != null && cursor.getCount() > 0) {
        inCalendar = false;
        while (cursor.moveToNext()) {
          String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE));
          if (getString(R.string.calendar_title_format, calendarItem.raceInfo.title, agendaItem.title).equals(title)) {
            inCalendar = true;
            break;
          }
        }
      } else {
        inCalendar = false;
      }
      if (cursor != null) {
        cursor.close();
      }
    }

    mCalendarIcon.setImageResource(inCalendar ? R.drawable.calendar_remove : R.drawable.calendar_add);
    mAddToCalendar.setKey(getString(inCalendar ? R.string.calendar_remove : R.string.calendar_add));
  }

  /**
   * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so scheduling again with
   * the same id swaps in the new notification.
   */
  private static PendingIntent getReminderPendingIntent(Context context, int id, Intent intent) {
    return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private boolean hasCalendarPermissions() {
    return (ContextCompat.checkSelfPermission(NotificationActivity.this, Manifest.permission.READ_CALENDAR) ==
            PackageManager.PERMISSION_GRANTED) //
           && (ContextCompat.checkSelfPermission(NotificationActivity.this, Manifest.permission.WRITE_CALENDAR) ==
               PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Consuming the insets stops them from reaching child views, so only the cancel button is
   * padded.
   */
  private WindowInsetsCompat applyBottomInset(View view, WindowInsetsCompat windowInsets) {
    mCancelButton.setPadding(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
    return windowInsets.consumeSystemWindowInsets();
  }

  public static Intent createIntent(Context context, CalendarItem calendarItem, AgendaItem agendaItem) {
    Intent intent = new Intent(context, NotificationActivity.class);
    Gson jsonSerializer = new Gson();
    intent.putExtra("intent calendar item key", jsonSerializer.toJson(calendarItem));
    intent.putExtra("intent agenda item key", jsonSerializer.toJson(agendaItem));

    return intent;
  }

  /**
   * The PendingIntent is matched by component, action and request code, which must equal those
   * used in scheduleReminder. Extras play no part in the match.
   */
  private void cancelReminder(AgendaItem agendaItem) {
    Intent notificationIntent = new Intent(this, ReminderBroadcastReceiver.class);
    notificationIntent.setAction("eventNotificationAction");
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    // The request code is startDate cast to int, so two sessions that start at the same second
    // share one alarm.
    alarmManager.cancel(getReminderPendingIntent(this, (int) agendaItem.startDate, notificationIntent));
    NotificationPrefs.removeNotification(agendaItem);
  }

  private static void scheduleReminder(Context context, Notification notification, AgendaItem agendaItem) {
    Intent notificationIntent = new Intent(context, ReminderBroadcastReceiver.class);
    notificationIntent.putExtra("notification id", 1);
    notificationIntent.putExtra("notification", notification);
    notificationIntent.setAction("eventNotificationAction");
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // RTC_WAKEUP fires at the stored wall-clock time and wakes the device if it is asleep.
    alarmManager.set(AlarmManager.RTC_WAKEUP, agendaItem.notificationTimeStamp, getReminderPendingIntent(context, (int) agendaItem.startDate, //
        notificationIntent));
  }

  public static void showReminderNotification(Context context, AgendaItem agendaItem) {
    // A reminder whose time has already passed is neither scheduled nor stored by this method.
    if (agendaItem.notificationTimeStamp < System.currentTimeMillis()) {
      return;
    }

    // Tapping the notification opens the main screen on the calendar in a fresh task.
    Intent intent = MainActivity.Companion.createIntent(context, NavigationTarget.CALENDAR);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // This channel id must match the one registered in createNotificationChannel.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notificationReminder");
    builder.setSmallIcon(R.drawable.notification);
    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
    builder.setAutoCancel(true);
    builder.setContentTitle(context.getString(R.string.app_name));
    builder.setContentText(agendaItem.notificationTitle);
    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
    style.bigText(agendaItem.notificationTitle);
    builder.setStyle(style);
    builder.setPriority(NotificationCompat.PRIORITY_HIGH);
    builder.setWhen(agendaItem.notificationTimeStamp);
    builder.setContentIntent(contentIntent);
    Notification notification = builder.build();
    scheduleReminder(context, notification, agendaItem);

    NotificationPrefs.addNotification(agendaItem);
  }

  public static void createNotificationChannel(Context context, LocalizedStrings resolver) {
    // Notification channels exist only from Android O onward, so older versions skip this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String channelName = resolver.translate(context.getString(R.string.calendar_reminders));
      NotificationChannel channel = new NotificationChannel("notificationReminder", channelName, NotificationManager.IMPORTANCE_LOW);
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.createNotificationChannel(channel);
    }
  }

  private void updateRaceViews(CalendarItem calendarItem, AgendaItem agendaItem) {
    // inCalendar is reset before any query, so whole-race mode, which never calls
    // updateCalendarButton, keeps the add state.
    inCalendar = false;
    this.agendaItem = agendaItem;
    this.calendarItem = calendarItem;

    if (agendaItem != null) {
      mRaceTitle.setText(getString(R.string.notification_race_title_format, calendarItem.raceInfo.title, this.agendaItem.title));
      mRaceDate.setText(getString(R.string.notification_race_date_format,
          DateUtils.formatDayMonth(agendaItem.startDate), //
          DateUtils.formatClockTime(agendaItem.startDate), //
          DateUtils.formatClockTime(agendaItem.endDate), //
          DateUtils.formatTimeZone(agendaItem.startDate)));

      sessionTitle = agendaItem.title;

      updateNotifyButton(NotificationPrefs.containsNotification(agendaItem));
      updateCalendarButton();
    } else {
      mRaceTitle.setText(calendarItem.raceInfo.title);
      // In whole-race mode the date line shows the all-sessions label, and that text also becomes
      // sessionTitle for analytics.
      mRaceDate.setKey(getString(R.string.calendar_all_sessions));

      sessionTitle = mRaceDate.getText().toString();
      updateNotifyButton(allHaveReminders(calendarItem.raceInfo.agenda));
    }
    // Adding to the calendar needs one session's times, so the container is hidden when there is
    // no agenda item.
    mAddToCalendarContainer.setVisibility(agendaItem == null ? View.GONE : View.VISIBLE);
  }

  private void updateNotifyButton(boolean hasReminder) {
    mNotificationImage.setImageResource(hasReminder ? R.drawable.ic_reminder_remove : R.drawable.reminder_add);
    mNotifyMe.setKey(getString(hasReminder ? R.string.calendar_remove_notification_key : R.string.calendar_add_notification_key));
  }

}
