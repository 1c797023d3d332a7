/*
 * Drives a home-screen list widget of news items. onUpdate first pushes a bare list layout to each
 * widget id, then fetches the news on an IO thread. On the main thread it either attaches a list
 * adapter service fed with the items as JSON, or shows a tap-to-retry error overlay. The
 * RemoteViews built per widget id are kept in a sparse array that both outcomes reuse. A custom
 * refresh broadcast, sent from that overlay, reruns onUpdate for every instance of this provider.
 */
package com.valraro.verstappen.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import androidx.collection.SparseArrayCompat;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.ui.MainActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SmallNewsWidgetProvider extends AppWidgetProvider
{
    /**
     * Set through injection in the constructor; both fields must be non-null before onUpdate and
     * setupRemoteAdapters read them.
     */
    ArticleRepository newsRepository;
    Gson gson;


    public SmallNewsWidgetProvider()
    {
        // The system creates the provider through this no-arg constructor, so dependencies are
        // filled here instead of being passed in.
        ComponentHolder.get().inject(this);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // A tap on the error overlay sends this action, and it is handled by rerunning onUpdate
        // for every widget id of this provider. All other actions go to AppWidgetProvider's normal
        // dispatch.
        if ("refresh_action_key_scrollable_news".equals(intent.getAction()))
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Uses the runtime class name, so the lookup finds only widgets bound to this provider
            // class.
            ComponentName thisWidget = new ComponentName(context.getPackageName(), this.getClass().getName());
            int[] appWidgetIds = appWidgetManager.
                    getAppWidgetIds(thisWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);

        } else
        {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Maps each widget id to its RemoteViews, so the asynchronous callbacks can update the
        // same views after onUpdate has returned.
        final SparseArrayCompat<RemoteViews> contentIntents = new SparseArrayCompat<>();

        for (int appWidgetId : appWidgetIds)
        {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.news_widget_list);
            contentIntents.put(appWidgetId, rv);
            // The bare list layout is pushed at once, so each widget has content while the request
            // is in flight.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        // subscribeOn runs the request on the IO scheduler. observeOn delivers both the success
        // and the error callback on the main thread.
        newsRepository.getNews(NotificationPrefs.getLanguageKey(), 0)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(contentItems -> onNewsLoaded(context, appWidgetManager, contentIntents, contentItems),
                        (throwable) -> onNewsError(context, contentIntents, appWidgetManager, throwable));

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }


    private void onNewsLoaded(Context context, AppWidgetManager appWidgetManager, SparseArrayCompat<RemoteViews> contentIntents, ArrayList<ContentItem> contentItems) throws Exception
    {
        setupRemoteAdapters(context, appWidgetManager, contentIntents, contentItems);
    }


    /**
     * The throwable itself is not used; every stored widget gets the same retry overlay whatever
     * the cause.
     */
    private void onNewsError(Context context, SparseArrayCompat<RemoteViews> contentIntents, AppWidgetManager appWidgetManager, Throwable throwable) throws Exception
    {
        showErrorWidgets(context, contentIntents, appWidgetManager);
    }


    /**
     * For each stored widget this hides the error overlay and points the list view at
     * AdapterWidgetService, carrying the items as JSON. It also sets a MainActivity template that
     * each row's fill-in intent completes.
     */
    private void setupRemoteAdapters(Context context, AppWidgetManager appWidgetManager, SparseArrayCompat<RemoteViews> contentIntents, List<ContentItem> contentItems)
    {
        Random rand = new Random();

        for (int i = 0; i < contentIntents.size(); i++)
        {
            RemoteViews rv = contentIntents.valueAt(i);
            int appWidgetId = contentIntents.keyAt(i);

            rv.setViewVisibility(R.id.error_overlay, View.GONE);

            // Construct an Intent object includes web adapter service.
            Intent adapterServiceIntent = new Intent(context, AdapterWidgetService.class);
            // A random extra keeps the intent distinct from earlier ones.
            adapterServiceIntent.putExtra("random", rand.nextInt());
            // The data URI is built from the intent while it already holds the random extra, so
            // intents from different updates do not compare equal. The items extra is added
            // afterwards and so is not part of the URI.
            adapterServiceIntent.setData(Uri.parse(adapterServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // WidgetRemoteViewsFactory reads this same key in its constructor and parses the JSON
            // back into a ContentItem list.
            adapterServiceIntent.putExtra("content_items_intent_key", gson.toJson(contentItems));
            // set the RemoteAdapter for widget_listview view
            rv.setRemoteAdapter(R.id.widget_listview, adapterServiceIntent);
            Intent intent = new Intent(context, MainActivity.class);

            // With request code 0 and FLAG_UPDATE_CURRENT, all widgets share one template
            // PendingIntent. Each row adds its own extras and flags through its fill-in intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.widget_listview, pendingIntent);
            // Trigger listview to be updated
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

    }


    /**
     * Shows the no-internet title and the retry subtitle on each stored widget. Tapping the
     * overlay then sends the refresh broadcast.
     */
    private void showErrorWidgets(Context context, SparseArrayCompat<RemoteViews> contentIntents, AppWidgetManager appWidgetManager)
    {

        for (int i = 0; i < contentIntents.size(); i++)
        {
            RemoteViews rv = contentIntents.valueAt(i);
            int appWidgetId = contentIntents.keyAt(i);

            rv.setViewVisibility(R.id.error_overlay, View.VISIBLE);
            rv.setViewVisibility(R.id.error_overlay_subtitle, View.VISIBLE);
            rv.setTextViewText(R.id.error_overlay_title, context.getString(R.string.widget_no_internet));
            rv.setTextViewText(R.id.error_overlay_subtitle, context.getString(R.string.widget_retry));
            Intent updateServiceIntent = new Intent(context, getClass());
            updateServiceIntent.setAction("refresh_action_key_scrollable_news");
            // Using the widget id as the request code gives each widget its own PendingIntent
            // rather than one shared by all.
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, updateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.error_overlay, refreshPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

    }


}
