package com.valraro.verstappen.ui.calendar;

import android.view.View;
import android.view.ViewGroup;

import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.pojo.Tire;
import com.valraro.verstappen.ui.views.WrapContentPagerAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * PagerAdapter for displaying {@link TrackInfoView}, {@link com.valraro.verstappen.ui.calendar.ResultsInfoView}
 * {@link RaceAgendaView} pages in the features calendar item view pager.
 */
class CalendarDetailsPagerAdapter extends WrapContentPagerAdapter {
    private final CalendarItem calendarItem;
    private long serverTimeOffset;
    private final List<Tire> tires;

    /**
     * serverTimeOffset is fixed when the adapter is built; isActive applies it to the current time
     * on each call.
     */
    CalendarDetailsPagerAdapter(final CalendarItem calendarItem, long serverTimeOffset, final List<Tire> tires) {
        this.calendarItem = calendarItem;
        this.serverTimeOffset = serverTimeOffset;
        this.tires = tires;

    }

    /**
     * @return true if the end date of the race is equal to or later than the current time,
     * else false.
     */
    private boolean isActive() {
        // endDate is compared in seconds. The stored millis are the server clock offset: they are
        // turned into the current server time first and then to seconds.
        return calendarItem.endDate >= TimeUnit.MILLISECONDS.toSeconds(DateUtils.elapsedMillis(serverTimeOffset));
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The agenda page at position 2 is only shown while the race has not ended. After it ends,
        // only the track info and results pages are left.
        if (isActive()) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup view;
        switch (position) {
            case 0: {
                TrackInfoView trackInfoView = new TrackInfoView(container.getContext());
                trackInfoView.setRaceInfo(calendarItem.raceInfo, tires);
                // Passing the page count gives each page's indicator the total number of pages
                // along with its own index.
                trackInfoView.setCurrentPage(getCount(), position);
                view = trackInfoView;
                break;
            }
            case 1: {
                ResultsInfoView resultsInfoView = new ResultsInfoView(container.getContext());
                // raceInfo must be non-null for the info and results pages.
                resultsInfoView.addTrackResults(calendarItem.raceInfo.years, calendarItem.codeName);
                resultsInfoView.setBestSections(calendarItem.raceInfo);
                resultsInfoView.updatePageIndicator(position, getCount());
                view = resultsInfoView;
                break;
            }
            case 2: {
                RaceAgendaView raceAgendaView = new RaceAgendaView(container.getContext());
                raceAgendaView.setCalendar(calendarItem);
                raceAgendaView.updatePageIndicator(position, getCount());
                view = raceAgendaView;
                break;
            }
            default: {
                Timber.e("Unknown page index at CalendarDetailsPagerAdapter: " + position);
                // If the position is unknown, the container itself is added to itself and
                // returned.
                view = container;
            }
        }
        container.addView(view);
        // The page is tagged with its position, using the key from getPageKey.
        tagView(view, position);
        return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page view is its own key object, as returned by instantiateItem.
        return view == object;
    }

	@Override
	public String getPageKey() {
		return "Calendardetailstag";
	}
}
