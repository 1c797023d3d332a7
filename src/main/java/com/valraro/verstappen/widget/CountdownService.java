/*
 * Keeps countdown widgets showing the time left until the next race session. Each start clears
 * cached data and loads the calendar feed from OfflineRepository off the main thread, then draws
 * every CountdownWidgetProvider instance through updateWidgets. Once data is held, a Handler task
 * calls refresh about once a second; with data already cached it redraws from memory without a
 * network call. A failed load shows an error overlay whose tap broadcasts the provider's refresh
 * action. The static drawing methods are also called directly by CountdownWidgetProvider.
 */
package com.valraro.verstappen.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.pojo.AgendaItem;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.pojo.CalendarResponse;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.NavigationTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Service for updating the countdown widget
 */

public class CountdownService extends Service {
    /**
     * Neither this field nor the next is assigned in this class; onStartCommand calls
     * ComponentHolder.get().inject(this) before refresh reads them.
     */
    OfflineRepository repository;
    LocalizedStrings localizedStrings;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler();
    /**
     * True while a feed request is in flight, so refresh skips instead of starting a second
     * request; doFinally clears it on success and on error.
     */
    private boolean loading;
    /**
     * A null value makes refresh fetch, and a non-null value makes it redraw from memory;
     * onStartCommand sets it to null so each start fetches again.
     */
    private List<CalendarItem> calendarItems;

    /**
     * Every widget id gets its own fresh RemoteViews showing the same next session. If no race has
     * both a calendar item and an upcoming session, all widgets get the empty state instead; items
     * must be non-null.
     */
    public static void updateWidgets(Context context, LocalizedStrings localizedStrings, List<CalendarItem> items, int[] widgetIds, AppWidgetManager appWidgetManager) {
        NextRace nextRace = findNextRace(items);
        if (nextRace.calendarItem == null || nextRace.agendaItem == null){
            showEmptyWidgets(context, appWidgetManager, widgetIds);
            return;
        }

        for (int widgetId : widgetIds) {
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.countdown_widget);
            updateCountdownViews(context, localizedStrings, appWidgetManager, widget, widgetId, nextRace.agendaItem, nextRace.calendarItem);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void refresh(){
        if (loading) return;

        AppWidgetManager manager = AppWidgetManager.getInstance(CountdownService.this);
        // Widget ids are looked up on each refresh, so widgets added since the last one are
        // included.
        final int[] widgetIds = manager.getAppWidgetIds(new ComponentName(getPackageName(), CountdownWidgetProvider.class.getName()));

        // Update immediately if we already have data
        if (calendarItems == null) {
            loading = true;

            // The request runs on the io scheduler while the callbacks run on the main thread,
            // where the fields and the handler are also used.
            disposables.add(repository.getCalendarFeed(NotificationPrefs.getLanguageKey())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doFinally(this::onRequestFinished)
                    .subscribe(
                            calendarResponse -> onCalendarLoaded(widgetIds, manager, calendarResponse),
                            throwable -> onCalendarError(manager, widgetIds, throwable)
                    ));
        } else {
            updateWidgets(CountdownService.this, localizedStrings, calendarItems, widgetIds, manager);
            scheduleTick();
        }
    }

    // Finds the first upcoming session of a race that has not ended yet
    private static NextRace findNextRace(List<CalendarItem> items){
        // Calendar and agenda dates are compared in epoch seconds, so the clock is converted from
        // milliseconds.
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        AgendaItem nextAgenda = null;
        CalendarItem nextCalendar = null;
        for (CalendarItem item : items) {
            // Example with now = 1000: a race ending at 900 is skipped; a race ending at 2000 with
            // sessions at 500 and 1500 returns the 1500 session. If that race's sessions were at
            // 500 and 800, it would still be kept as nextCalendar, but the loop would go on to the
            // next race.
            if (item.endDate <= now) continue;
            if (item.raceInfo.agenda == null) continue;
            nextCalendar = item;
            for (AgendaItem agenda : item.raceInfo.agenda) {
                if (agenda.startDate > now) {
                    nextAgenda = agenda;
                    break;
                }
            }
            // When the loop ends without a session, nextCalendar may still hold the last race
            // checked, so callers must check both fields.
            if (nextAgenda != null)
                break;
        }
        return new NextRace(nextCalendar, nextAgenda);
    }

    private void onRequestFinished() throws Exception {
        loading = false;
    }

    private void onCalendarLoaded(int[] widgetIds, AppWidgetManager manager, CalendarResponse response) throws Exception {
        // The list is kept so later ticks redraw without fetching.
        calendarItems = response.calendar;
        updateWidgets(CountdownService.this, localizedStrings, calendarItems, widgetIds, manager);
        scheduleTick();
    }

    private void onCalendarError(AppWidgetManager manager, int[] widgetIds, Throwable throwable) throws Exception {
        showErrorWidgets(CountdownService.this, manager, widgetIds);
    }

    private void scheduleTick(){
        // No tick is posted when nothing upcoming remains. Otherwise pending ticks are cleared
        // before one is posted, so repeated calls do not stack up.
        NextRace next = findNextRace(calendarItems);
        if (next.agendaItem == null || next.calendarItem == null) {
            handler.removeCallbacksAndMessages(null);
            return;
        }

        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(refreshTask, 1000);
    }

    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // During a load, refresh returns at once; after the load finishes, the next run
            // redraws from the cached list.
            refresh();
            // The task posts itself again after each refresh, including when refresh returned
            // early.
            handler.postDelayed(this, 1000);
        }
    };

    private static void updateCountdownViews(Context context,
                                             LocalizedStrings localizedStrings,
                                             AppWidgetManager appWidgetManager,
                                             RemoteViews widget,
                                             int widgetId,
                                             AgendaItem agendaItem,
                                             CalendarItem calendarItem) {

        // Hide error overlay
        widget.setViewVisibility(R.id.error_overlay, View.GONE);

        // Set countdown title
        widget.setTextViewText(R.id.countdown_title, calendarItem.title);
        // The subtitle joins the session title and its start day and month through the
        // widget_countdown_subtitle_format string.
        widget.setTextViewText(R.id.countdown_event_name, context.getString(R.string.widget_countdown_subtitle_format, agendaItem.title, DateUtils.formatDayMonth(agendaItem.startDate)));

        // Milliseconds until the session starts, taken at draw time, so each tick shows a fresh
        // value.
        long ms = TimeUnit.SECONDS.toMillis(agendaItem.startDate) - System.currentTimeMillis();

        // Update image
        AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.countdown_flag, widget, widgetId);
        // Glide loads the flag asynchronously and pushes the bitmap into this widget id through
        // the AppWidgetTarget.
        Glide.with(context)
                .asBitmap()
                .load(calendarItem.flag)
                .into(appWidgetTarget);

        // Click launches main activity
        Intent clickIntent = MainActivity.Companion.createIntent(context, NavigationTarget.CALENDAR);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                         | Intent.FLAG_ACTIVITY_CLEAR_TOP
                         | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the widget id as request code gives each widget its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite one shared entry.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

        // Unit labels

        widget.setTextViewText(R.id.countdown_days_text, localizedStrings.translateOrDefault("date_days_abbr", R.string.countdown_days));
        widget.setTextViewText(R.id.countdown_hours_text, localizedStrings.translateOrDefault("date_hours_abbr", R.string.countdown_hours));
        widget.setTextViewText(R.id.countdown_minutes_text, localizedStrings.translateOrDefault("date_minutes_abbr", R.string.countdown_min));
        widget.setTextViewText(R.id.countdown_seconds_text, localizedStrings.translateOrDefault("date_seconds_abbr", R.string.countdown_sec));

        // Hide minutes and seconds on Android O and newer
        int visibility = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.GONE : View.VISIBLE;
        widget.setViewVisibility(R.id.countdown_minutes, visibility);
        widget.setViewVisibility(R.id.countdown_minutes_text, visibility);
        widget.setViewVisibility(R.id.countdown_seconds, visibility);
        widget.setViewVisibility(R.id.countdown_seconds_text, visibility);


        // Update text
        widget.setTextViewText(R.id.countdown_days, String.valueOf(TimeUnit.MILLISECONDS.toDays(ms)));
        widget.setTextViewText(R.id.countdown_hours, String.valueOf(TimeUnit.MILLISECONDS.toHours(ms) % 24));
        widget.setTextViewText(R.id.countdown_minutes, String.valueOf(TimeUnit.MILLISECONDS.toMinutes(ms) % 60));
        widget.setTextViewText(R.id.countdown_seconds, String.valueOf(TimeUnit.MILLISECONDS.toSeconds(ms) % 60));

        // Apply remoteviews
        appWidgetManager.updateAppWidget(widgetId, widget);
    }

    /**
     * Each widget gets a fresh layout with the overlay shown. Tapping the overlay broadcasts
     * ACTION_REFRESH to CountdownWidgetProvider, whose onReceive runs onUpdate again.
     */
    public static void showErrorWidgets(Context context, AppWidgetManager appWidgetManager, int[] widgetIds){
        for (int widgetId : widgetIds) {
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.countdown_widget);

            // Show error overlay and subtitle
            widget.setViewVisibility(R.id.error_overlay, View.VISIBLE);
            widget.setViewVisibility(R.id.error_overlay_subtitle, View.VISIBLE);

            widget.setTextViewText(R.id.error_overlay_title, context.getString(R.string.widget_no_internet));
            widget.setTextViewText(R.id.error_overlay_subtitle, context.getString(R.string.widget_retry));

            Intent intent = new Intent(context, CountdownWidgetProvider.class);
            intent.setAction(CountdownWidgetProvider.ACTION_REFRESH);
            // The widget id is used as request code, as in updateCountdownViews, so each widget's
            // retry intent is kept apart.
            PendingIntent pending = PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            widget.setOnClickPendingIntent(R.id.error_overlay, pending);

            appWidgetManager.updateAppWidget(widgetId, widget);
        }
    }

    /**
     * Every countdown cell shows the countdown_empty text, the flag and title are hidden, and the
     * no-races view is shown; no click action is set here.
     */
    private static void showEmptyWidgets(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.countdown_widget);

            widget.setViewVisibility(R.id.error_overlay, View.GONE);

            widget.setTextViewText(R.id.countdown_days, context.getString(R.string.countdown_empty));
            widget.setTextViewText(R.id.countdown_hours, context.getString(R.string.countdown_empty));
            widget.setTextViewText(R.id.countdown_minutes, context.getString(R.string.countdown_empty));
            widget.setTextViewText(R.id.countdown_seconds, context.getString(R.string.countdown_empty));
            widget.setViewVisibility(R.id.countdown_flag, View.GONE);
            widget.setViewVisibility(R.id.countdown_title, View.GONE);
            widget.setViewVisibility(R.id.countdown_no_races, View.VISIBLE);

            appWidgetManager.updateAppWidget(widgetId, widget);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any feed request still in flight, and removing callbacks drops pending
        // ticks, so neither reaches the service after it is destroyed.
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start injects dependencies, clears cached items and refreshes, which forces a fetch
        // unless a request is already running. START_STICKY asks the system to recreate the
        // service after it is killed.
        super.onStartCommand(intent,flags,startId);
        ComponentHolder.get().inject(this);
        calendarItems = null;
        refresh();
        return START_STICKY;
    }

    /**
     * Result of findNextRace; either field may be null.
     */
    public static class NextRace {
        CalendarItem calendarItem;
        AgendaItem agendaItem;

        NextRace(CalendarItem calendarItem, AgendaItem agendaItem){
            this.calendarItem = calendarItem;
            this.agendaItem = agendaItem;
        }
    }
}
