/*
 * Supplies the rows of the news widget list. The constructor injects its dependencies, then parses
 * the JSON item list passed in the intent extra. Because onDataSetChanged does nothing, that list
 * stays fixed for the factory's life. Each row shows the title, a short relative age, and an image
 * loaded synchronously with Glide, falling back to the app logo when loading fails. Each row also
 * carries a fill-in intent with its item.
 */
package com.valraro.verstappen.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.pojo.ContentItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * RemoteViewsFactory for manages data for AppWidgetListView
 */
public class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{

    ContentDataSource contentDataSource;

    Gson gson;
    LocalizedStrings localizedStrings;
    // list - data source for AppWidgetListView


    private List<ContentItem> items;
    private Context context;

    WidgetRemoteViewsFactory(Context context, Intent intent)
    {
        // Injection has to come first, because the parsing below uses the injected gson field.
        ComponentHolder.get().inject(this);
        this.context = context;
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ContentItem objects instead of generic maps.
        Type type = new TypeToken<ArrayList<ContentItem>>()
        {

        }.getType();

        items = gson.fromJson(intent.getStringExtra("content_items_intent_key"), type);

    }


    @Override
    public void onCreate()
    {

    }

    @Override
    public void onDataSetChanged()
    {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position)
    {
        // position will always range from 0 to getCount() - 1.

        // We construct a remote views item based on our widget item xml file, and set the
        // text based on the position.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.news_widget_small_image);

        ContentItem contentItem = items.get(position);
        rv.setTextViewText(R.id.news_widget_title, items.get(position).title);
        // The age text is derived from the item timestamp, the localized strings and the data
        // source's server time offset.
        rv.setTextViewText(R.id.news_widget_date, DateUtils.formatTimeAgoShort(contentItem.timestamp, localizedStrings, contentDataSource.getServerTimeOffset()));


        try
        {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(contentItem.image);

            // submit(500, 500).get() blocks this call until the bitmap is decoded or the load
            // fails. Either exception sends the row to the logo fallback.
            rv.setImageViewBitmap(R.id.widget_imageview, builder.submit(500, 500).get());
        } catch (InterruptedException | ExecutionException e)
        {
            timber.log.Timber.w(e, "Logo couldn't be loaded, loading local image");
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.content_padding);
            // The padding is applied only in the fallback, so the local logo sits inset within the
            // image view.
            rv.setViewPadding(R.id.widget_imageview, padding, padding, padding, padding);
            rv.setImageViewBitmap(R.id.widget_imageview, logo);
        }

        Intent fillInIntent = new Intent();
        Bundle extras = new Bundle();

        // When the row is tapped, these flags and the item extra are merged into the MainActivity
        // template set by the provider.
        fillInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        extras.putParcelable("contentitem", contentItem);
        fillInIntent.putExtras(extras);
        // Make it possible to distinguish the individual on-click
        // action of a given item
        rv.setOnClickFillInIntent(R.id.widget_container, fillInIntent);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView()
    {
        // You can create a custom loading view (for instance when getViewAt() is slow.) If you
        // return null here, you will get the default loading view.

        return new RemoteViews(this.context.getPackageName(), R.layout.widget_error_scroll);
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the positions themselves, and hasStableIds reports them as stable.
        return position;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }



}
