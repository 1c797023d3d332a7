package com.valraro.verstappen.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.NavigationTarget;
import com.valraro.verstappen.ui.NotificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reminders for the race ahead, from its agenda page: notify me sets one alarm 15 minutes before
 * each of its three sessions, an alarm posts its notification, a reboot sets them again, a second
 * tap clears them; add to calendar inserts the session, or shows the denial when access is denied.
 */
public class RemindersTest extends AppTestCase {

    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    @Test
    public void notifyMeRebootAndAddToCalendar() throws Exception {
        JsonObject calendar = CalendarTest.calendarRelativeToNow(data);
        Files.write(data.toPath().resolve("calendar.json"), calendar.toString().getBytes(StandardCharsets.UTF_8));
        JsonArray sessions = calendar.getAsJsonArray("calendar").get(2).getAsJsonObject().getAsJsonObject("raceInfo").getAsJsonArray("agenda");
        Application app = RuntimeEnvironment.getApplication();

        MainActivity main = launch(MainActivity.class, MainActivity.Companion.createIntent(app, NavigationTarget.CALENDAR));
        waitUntil("the calendar", () -> texts(main.getWindow().getDecorView()).contains("2/3"));
        ((ViewPager) main.findViewById(R.id.calendar_pager)).setCurrentItem(2, false);
        ViewPager details = main.findViewById(R.id.calendar_details_pager);
        details.setCurrentItem(2, false);
        waitUntil("the agenda", () -> agendaRows(details) != null);

        // All sessions: notify me stores three reminders with an alarm each at start - 15 min.
        NotificationActivity allSessions = open(main, agendaRows(details).getChildAt(0));
        tap(allSessions.findViewById(R.id.notification_notify_me));
        assertEquals(3, NotificationPrefs.getNotificationList().size());
        assertTrue(texts(allSessions.getWindow().getDecorView()).contains("Remove reminder"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertAlarmsAt(alarms, sessions);

        // An alarm going off posts the reminder on its channel, opening the Calendar tab.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        waitUntil("the reminder", () -> shadowOf(notifications(app)).getAllNotifications().size() == 1);
        Notification reminder = shadowOf(notifications(app)).getAllNotifications().get(0);
        assertNotNull(notifications(app).getNotificationChannel(reminder.getChannelId()));
        assertEquals("notificationReminder", reminder.getChannelId());
        assertEquals("Albert Park Circuit", reminder.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("CALENDAR", shadowOf(reminder.contentIntent).getSavedIntent().getStringExtra("INTENT_OPEN_PAGE_KEY"));

        // A reboot drops the alarms; the boot broadcast sets the stored ones again.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil("the alarms after boot", () -> alarms.getScheduledAlarms().size() == 3);
        assertAlarmsAt(alarms, sessions);

        // Notify me again clears them.
        tap(allSessions.findViewById(R.id.notification_notify_me));
        assertEquals(0, NotificationPrefs.getNotificationList().size());
        assertEquals(0, alarms.getScheduledAlarms().size());

        // One session: add to calendar, denied shows the snackbar, granted inserts the event.
        NotificationActivity race = open(main, agendaRows(details).getChildAt(3));
        // A permission dialog closed without an answer grants nothing.
        tap(race.findViewById(R.id.notification_add_to_calendar));
        race.onRequestPermissionsResult(10, new String[0], new int[0]);
        assertNotEquals(Intent.ACTION_INSERT, shadowOf(race).getNextStartedActivity().getAction());
        tap(race.findViewById(R.id.notification_add_to_calendar));
        assertEquals(10, shadowOf(race).getLastRequestedPermission().requestCode);
        race.onRequestPermissionsResult(10, CALENDAR, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitUntil("the denial", () -> race.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        assertEquals("Access to your calendar was denied",
                ((TextView) race.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString());

        shadowOf(app).grantPermissions(CALENDAR);
        tap(race.findViewById(R.id.notification_add_to_calendar));
        Intent insert = shadowOf(race).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        JsonObject raceSession = sessions.get(2).getAsJsonObject();
        assertEquals(raceSession.get("startDate").getAsLong() * 1000, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals("Albert Park Circuit: Race", insert.getStringExtra(CalendarContract.Events.TITLE));

        // An untitled event of the user's in the session's time leaves the session addable.
        Robolectric.buildContentProvider(UntitledEvent.class).create(CalendarContract.AUTHORITY);
        NotificationActivity again = open(main, agendaRows(details).getChildAt(3));
        assertTrue(texts(again.getWindow().getDecorView()).contains("Add to calendar"));
    }

    /** The device calendar, holding one event without a title. */
    public static class UntitledEvent extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor events = new MatrixCursor(projection);
            events.addRow(new Object[projection.length]);
            return events;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static ViewGroup agendaRows(ViewPager details) {
        for (int i = 0; i < details.getChildCount(); i++) {
            if (details.getChildAt(i) instanceof RaceAgendaView) {
                return details.getChildAt(i).findViewById(R.id.race_agenda_items_container);
            }
        }
        return null;
    }

    private NotificationActivity open(MainActivity main, View row) {
        tap(row.findViewById(R.id.add_race_item_container));
        return launch(NotificationActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** A tap as a user makes it: after what the last one started has run (taps are debounced). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * One alarm per session, 15 minutes before its start. The app moves it by its server clock
     * offset, which here is only the few seconds the config answer waited for the main thread.
     */
    private static void assertAlarmsAt(ShadowAlarmManager alarms, JsonArray sessions) {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        times.sort(null);
        assertEquals(times.toString(), sessions.size(), times.size());
        for (int i = 0; i < sessions.size(); i++) {
            long expected = sessions.get(i).getAsJsonObject().get("startDate").getAsLong() * 1000 - 15 * 60 * 1000;
            assertTrue(times + " vs " + expected, Math.abs(times.get(i) - expected) < 30_000);
        }
    }
}
