/*
 * Countdown widget provider. Below API 26, each update starts CountdownService, which keeps
 * redrawing; from API 26, the provider loads the calendar feed itself and draws once through
 * CountdownService.updateWidgets. A successful load is also saved as JSON in Prefs. On a failed
 * load that saved copy is drawn, and the error overlay appears only when nothing is saved. The
 * refresh broadcast from the error overlay is routed back into onUpdate.
 */
package com.valraro.verstappen.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.livedata.Prefs;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.pojo.CalendarResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Countdown widget provider
 */

public class CountdownWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_REFRESH = "action_refresh_widget";

    /**
     * Set by the ComponentHolder injection in the constructor, like repository below.
     */
    LocalizedStrings localizedStrings;
    Gson gson;

    OfflineRepository repository;

    /**
     * Starts null in each new provider instance, so the first refresh in an instance always
     * fetches.
     */
    private List<CalendarItem> calendarItems;

    public CountdownWidgetProvider() {
        ComponentHolder.get().inject(this);
    }

    private void refreshWidgets(final Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), CountdownWidgetProvider.class.getName()));

        // Update immediately if we already have data
        if (calendarItems == null) {
            // The feed loads on the io scheduler, with results delivered on the main thread.
            repository.getCalendarFeed(NotificationPrefs.getLanguageKey())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            calendarResponse -> onCalendarLoaded(context, widgetIds, appWidgetManager, calendarResponse),
                            throwable -> onCalendarError(context, appWidgetManager, widgetIds, throwable)
                    );
        } else {
            CountdownService.updateWidgets(context, localizedStrings, calendarItems, widgetIds, appWidgetManager);
        }
    }

    private void onCalendarLoaded(Context context, int[] widgetIds, AppWidgetManager appWidgetManager, CalendarResponse response) throws Exception {
        calendarItems = response.calendar;
        // Saved under prefs_calendar_key so onCalendarError can draw the last good calendar when a
        // later load fails.
        Prefs.putString("prefs_calendar_key", gson.toJson(calendarItems));
        CountdownService.updateWidgets(context, localizedStrings, response.calendar, widgetIds, appWidgetManager);
    }

    private void onCalendarError(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, Throwable throwable) throws Exception {
        String cachedCalendarJson = Prefs.getString("prefs_calendar_key", null);
        // A missing or empty cache string means there is nothing to fall back on.
        if (TextUtils.isEmpty(cachedCalendarJson)) {
            CountdownService.showErrorWidgets(context, appWidgetManager, widgetIds);
        } else {
            // A TypeToken carries the generic ArrayList<CalendarItem> type that Gson needs to
            // build CalendarItem elements.
            calendarItems = gson.fromJson(cachedCalendarJson, new TypeToken<ArrayList<CalendarItem>>() {}.getType());
            CountdownService.updateWidgets(context, localizedStrings, calendarItems, widgetIds, appWidgetManager);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REFRESH.equals(intent.getAction())){
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Ids are looked up here because the overlay's refresh intent carries no widget ids.
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));
            this.onUpdate(context, appWidgetManager, ids);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // API 26 is Android O; only older versions go through the ticking service.
        if (Build.VERSION.SDK_INT < 26) {
            Intent intent = new Intent(context, CountdownService.class);
            context.startService(intent);
        } else {
            refreshWidgets(context);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
