/*
 * Pager adapter base that tags page views with getPageKey plus position, so
 * WrapContentHeightViewPager can find and measure the current page by that tag.
 */
package com.valraro.verstappen.ui.views;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Locale;

public abstract class WrapContentPagerAdapter extends PagerAdapter {
    public final static String WRAP_CONTENT_TAG_MASK = "%1$s WRAPCONTENTPOS:%2$d";

    public abstract String getPageKey();
    public View tagView(View view, int position){
        view.setTag(String.format(Locale.ENGLISH, WRAP_CONTENT_TAG_MASK, getPageKey(), position));
        return view;
    }
}
