/*
 * News widgets show one article at a time, with up and down buttons to step through a list. The
 * list is not kept in the provider. It travels in the button PendingIntents as a parcelable extra,
 * along with the current position and the widget id, and onReceive reads it back to redraw at the
 * new position. With no list, the widgets show a loading title, fetch news from ArticleRepository
 * and draw position 0. If the fetch fails, they show an error overlay whose tap broadcasts a
 * refresh.
 */
package com.valraro.verstappen.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.collection.SparseArrayCompat;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.ui.SplashActivity;
import com.valraro.verstappen.ui.news.NewsDetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;

import java.util.ArrayList;

/**
 * News feed widget provider
 */

public class NewsWidgetProvider extends AppWidgetProvider {
    private static final String ACTION_NEWS_DOWN = "action_click_down_widget";
    private static final String ACTION_NEWS_UP = "action_click_up_widget";
    /**
     * Same string as CountdownWidgetProvider.ACTION_REFRESH, but each broadcast is addressed to
     * its own class, so the two do not cross.
     */
    private static final String ACTION_NEWS_REFRESH = "action_refresh_widget";

    private static final String EXTRA_POSITION = "newsfeed_position_key";
    private static final String EXTRA_NEWSFEED = "newsfeed_key";
    private static final String EXTRA_WIDGET_ID = "app_widget_key";

    /**
     * Set by the ComponentHolder injection in the constructor, like the two fields after it.
     */
    ArticleRepository newsRepository;
    LocalizedStrings localizedStrings;
    ContentDataSource serverClock;

    public NewsWidgetProvider() {
        ComponentHolder.get().inject(this);
    }

    /**
     * The request code is the widget id, and intent equality includes the action, so a widget's up
     * and down intents stay separate. FLAG_UPDATE_CURRENT swaps in the latest position and list.
     */
    private PendingIntent createBroadcastIntent(Context context, String action, int currentPosition, ArrayList<ContentItem> cachedItems, int widgetId){
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        intent.putExtra(EXTRA_POSITION, currentPosition);
        intent.putParcelableArrayListExtra(EXTRA_NEWSFEED, cachedItems);
        intent.putExtra(EXTRA_WIDGET_ID, widgetId);
        return PendingIntent.getBroadcast(context, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A fresh RemoteViews is built for each widget id, or only for specificWidget when given,
     * keyed by id. If specificWidget matches no id, nothing is drawn, though a fetch still runs
     * when no list was passed.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] widgetIds, int position, ArrayList<ContentItem> cachedItems, Integer specificWidget){
        SparseArrayCompat<RemoteViews> widgets = new SparseArrayCompat<>();

        for (int widgetId : widgetIds) {
            if (specificWidget != null && widgetId != specificWidget) continue;
            RemoteViews widget = new RemoteViews(context.getPackageName(), getLayoutResId());
            widgets.put(widgetId, widget);
        }
        showNewsOrLoading(context, appWidgetManager, position, cachedItems, widgets);
    }

    /**
     * Layout for every widget; package-private and non-final, so a subclass in this package can
     * return another.
     */
    int getLayoutResId() {
        return R.layout.news_widget_full_image;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context, appWidgetManager, appWidgetIds, 0, null, null);
    }

    private void showNewsOrLoading(Context context, AppWidgetManager appWidgetManager, int position, ArrayList<ContentItem> cachedItems, SparseArrayCompat<RemoteViews> widgets){
        // The loading title is pushed to each widget before the fetch starts, so it shows during
        // the network call.
        if (cachedItems == null) {
            for (int i = 0; i < widgets.size(); i++) {
                RemoteViews widget = widgets.valueAt(i);

                // Show loading title without subtitle
                widget.setViewVisibility(R.id.error_overlay_subtitle, View.GONE);
                widget.setTextViewText(R.id.error_overlay_title, context.getString(R.string.widget_loading));
                // Update
                appWidgetManager.updateAppWidget(widgets.keyAt(i), widget);
            }
            // The fetched list becomes the list carried in the button intents from then on.
            newsRepository.getNews(NotificationPrefs.getLanguageKey(), 0)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(contentItems -> onNewsLoaded(context, appWidgetManager, position, widgets, contentItems),
                            throwable -> onNewsError(context, widgets, appWidgetManager, throwable));
        } else {
            renderAll(context, appWidgetManager, position, cachedItems, widgets);
        }
    }

    private void onNewsLoaded(Context context, AppWidgetManager appWidgetManager, int position, SparseArrayCompat widgets, ArrayList contentItems) throws Exception {
        renderAll(context, appWidgetManager, position, contentItems, widgets);
    }

    private void onNewsError(Context context, SparseArrayCompat<RemoteViews> widgets, AppWidgetManager appWidgetManager, Throwable throwable) throws Exception {
        showErrorWidgets(context, widgets, appWidgetManager);
    }

    private void renderNewsItem(Context context, AppWidgetManager appWidgetManager, RemoteViews widget, int widgetId, ArrayList<ContentItem> cachedItems, int position) {
        // The list must be non-empty. With 5 items, position -1 becomes 4, and position 5 shows
        // item 5 % 5 = 0.
        if (position < 0) position = cachedItems.size() - 1;
        // Hide error overlay
        widget.setViewVisibility(R.id.error_overlay, View.GONE);

        // Update ui
        ContentItem contentItem = cachedItems.get(position % cachedItems.size());
        widget.setTextViewText(R.id.news_widget_title, contentItem.title);
        // The relative date is computed with the server time offset from ContentDataSource.
        widget.setTextViewText(R.id.news_widget_date, DateUtils.formatTimeAgoShort(contentItem.timestamp, localizedStrings, serverClock.getServerTimeOffset()));

        // Update image
        AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.widget_imageview, widget, widgetId);
        Glide.with(context)
                .asBitmap()
                .load(contentItem.image)
                .into(appWidgetTarget);


        // Up/Down buttons
        widget.setOnClickPendingIntent(R.id.widget_up, createBroadcastIntent(context, ACTION_NEWS_UP, position, cachedItems, widgetId));
        widget.setOnClickPendingIntent(R.id.widget_down, createBroadcastIntent(context, ACTION_NEWS_DOWN, position, cachedItems, widgetId));
        // Click launches news activity
        Intent newsIntent = NewsDetailActivity.newIntent(context, contentItem, true);
        newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                         | Intent.FLAG_ACTIVITY_CLEAR_TOP
                         | Intent.FLAG_ACTIVITY_NEW_TASK);
        // This is an activity PendingIntent, so sharing the widget id as request code with the
        // broadcast ones does not merge them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, newsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        widget.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

        // Show splash on logo
        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                           | Intent.FLAG_ACTIVITY_CLEAR_TOP
                           | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code mixes the truncated current time with the widget id, so it changes from
        // draw to draw.
        widget.setOnClickPendingIntent(R.id.widget_max_logo, PendingIntent.getActivity(context, (int)System.currentTimeMillis() + widgetId, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Apply remoteviews
        appWidgetManager.updateAppWidget(widgetId, widget);
    }

    private void renderAll(Context context, AppWidgetManager appWidgetManager, int position, ArrayList<ContentItem> cachedItems, SparseArrayCompat<RemoteViews> widgets){
        for (int i = 0; i < widgets.size(); i++) {
            RemoteViews widget = widgets.valueAt(i);
            renderNewsItem(context, appWidgetManager, widget, widgets.keyAt(i), cachedItems, position);
        }
    }

    private void showErrorWidgets(Context context, SparseArrayCompat<RemoteViews> widgets, AppWidgetManager appWidgetManager){
        for (int i = 0; i < widgets.size(); i++) {
            RemoteViews widget = widgets.valueAt(i);
            // Show error overlay and subtitle
            widget.setViewVisibility(R.id.error_overlay, View.VISIBLE);
            widget.setViewVisibility(R.id.error_overlay_subtitle, View.VISIBLE);

            widget.setTextViewText(R.id.error_overlay_title, context.getString(R.string.widget_no_internet));
            widget.setTextViewText(R.id.error_overlay_subtitle, context.getString(R.string.widget_retry));

            // The retry intent carries no list extra, so onReceive treats it as having no data and
            // fetches again.
            Intent intent = new Intent(context, getClass());
            intent.setAction(ACTION_NEWS_REFRESH);
            PendingIntent pending = PendingIntent.getBroadcast(context, widgets.keyAt(i), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            widget.setOnClickPendingIntent(R.id.error_overlay, pending);

            appWidgetManager.updateAppWidget(widgets.keyAt(i), widget);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEWS_UP.equals(action) || ACTION_NEWS_DOWN.equals(action)) {
            // Position defaults to 0 when the extra is missing; down adds one and up subtracts
            // one, and renderNewsItem wraps the result.
            int position = intent.getIntExtra(EXTRA_POSITION, 0);
            if (ACTION_NEWS_DOWN.equals(action)){
                position++;
            } else if (ACTION_NEWS_UP.equals(action)) {
                position--;
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetsIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));
            // When the widget id extra is present only that widget is redrawn; otherwise every
            // widget is.
            Integer widgetId = intent.hasExtra(EXTRA_WIDGET_ID) ? intent.getIntExtra(EXTRA_WIDGET_ID, 0) : null;
            updateWidgets(context, appWidgetManager, widgetsIds, position, intent.getParcelableArrayListExtra(EXTRA_NEWSFEED), widgetId);
        } else if (ACTION_NEWS_REFRESH.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetsIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));
            // The overlay's intent has no list, so this reaches the loading-and-fetch path at
            // position 0.
            updateWidgets(context, appWidgetManager, widgetsIds,0, intent.getParcelableArrayListExtra(EXTRA_NEWSFEED), null);
        } else {
            super.onReceive(context, intent);
        }
    }
}
