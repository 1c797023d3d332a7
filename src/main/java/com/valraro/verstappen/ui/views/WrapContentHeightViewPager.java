/*
 * The pager sizes its height to the page now shown. After a normal measure, it looks up the page
 * view that WrapContentPagerAdapter.tagView tagged for the current item. It measures that view
 * with unbounded height, then measures itself again at exactly that height. Selecting a page
 * requests a new layout so the height follows the new page. With another adapter, or when no
 * tagged view matches, the first measure stands.
 */
package com.valraro.verstappen.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

/**
 * A Viewpager that wraps its content.
 */
public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPageListener();
    }

    private void setupPageListener() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                WrapContentHeightViewPager.this.requestLayout();
                WrapContentHeightViewPager.this.invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = null;
        // The tag is rebuilt with the same mask, locale and page key as tagView, so the strings
        // match: key "news" and item 2 give "news WRAPCONTENTPOS:2".
        if(getAdapter() instanceof WrapContentPagerAdapter)
            child = findViewWithTag(String.format(Locale.ENGLISH, WrapContentPagerAdapter.WRAP_CONTENT_TAG_MASK, ((WrapContentPagerAdapter) getAdapter()).getPageKey(), getCurrentItem()));
        if (child != null) {
            // UNSPECIFIED lets the page report its natural height instead of being capped by the
            // pager's own height spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        }
    }
}
