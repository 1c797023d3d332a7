/*
 * Supplies ViewPager pages for a content item's media list, building a fresh NewsMediaPage for
 * each position on demand. The page view itself is the key object, so isViewFromObject compares by
 * identity, and pages tracks the pages currently instantiated, added in instantiateItem and
 * removed in destroyItem.
 */
package com.valraro.verstappen.ui.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.pojo.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ContentItem content;
    private final boolean fullscreen;
    public final List<NewsMediaPage> pages;

    public NewsPagerAdapter(Context context, ContentItem content, boolean fullscreen) {
        this.context = context;
        this.content = content;
        this.fullscreen = fullscreen;
        this.pages = new ArrayList<>();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // content.media must be non-null; its size is the page count.
        return content.media.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaItem mediaItem = content.media.get(position);

        NewsMediaPage newsMediaPage = new NewsMediaPage(context, mediaItem, position, fullscreen, content);
        container.addView(newsMediaPage);
        pages.add(newsMediaPage);

        return newsMediaPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((NewsMediaPage) object);
        pages.remove(object);
    }
}
