/*
 * Pager adapter that shows one CalendarPosterView per calendar item. It builds each page when the
 * pager asks for it and removes it from the container when the pager drops it. The object it
 * returns for a page is the view itself, which is what isViewFromObject compares.
 */
package com.valraro.verstappen.ui.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valraro.verstappen.pojo.CalendarItem;

import java.util.List;

public class CalendarPosterPagerAdapter extends PagerAdapter {
    private final List<CalendarItem> calendarItems;
    private final Context context;

    CalendarPosterPagerAdapter(final Context context, final List<CalendarItem> calendarItems) {
        this.context = context;
        this.calendarItems = calendarItems;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((CalendarPosterView) object);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is held directly, so the count follows later changes
        // to it.
        return calendarItems.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // position must lie in 0..getCount()-1, since get throws outside that range.
        CalendarPosterView view = new CalendarPosterView(context, calendarItems.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
