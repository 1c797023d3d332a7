/*
 * Shows one calendar event as a poster with its track image, title and date range, and opens the
 * image full screen with a shared-element transition when tapped. The constructor inflates the
 * layout into itself, binds the views, injects analytics and strings, then fills the content. The
 * views must be bound before setContent writes to them.
 */
package com.valraro.verstappen.ui.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.pojo.RaceInfo;

import javax.inject.Inject;

public class CalendarPosterView extends FrameLayout {

  private final Context context;
  @BindView(R.id.calendar_poster_track_image) TFImageView mPosterTrackImage;
  @BindView(R.id.calendar_poster_title) TextView mPosterTitle;
  @BindView(R.id.calendar_poster_date) TextView mPosterDate;

  @Inject AnalyticsTracker analytics;
  @Inject LocalizedStrings stringProvider;

  private CalendarItem item;
  private String trackImageUrl;

  public CalendarPosterView(Context context, CalendarItem item) {
    super(context);
    LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_poster, this);
    this.context = context;
    ButterKnife.bind(this);
    ComponentHolder.get().inject(this);
    setContent(item);
  }

  private void setContent(CalendarItem item) {
    this.item = item;
    final RaceInfo raceInfo = item.raceInfo;
    // Without race info the image stays unloaded and trackImageUrl stays null, which is then what
    // a tap passes on.
    if (raceInfo != null) {
      trackImageUrl = raceInfo.image;
      mPosterTrackImage.load(trackImageUrl);
    }
    mPosterTitle.setText(item.title);

    // The date reads as the short start day, a dash, then the end day with month and year.
    String date = DateUtils.formatDayShort(item.startDate);
    date = date + " - " + DateUtils.formatDayMonthYear(item.endDate);
    mPosterDate.setText(date);
  }

  @OnClick({R.id.calendar_poster_track_image, R.id.calendar_poster_track_expand})
  void clickTrackImage() {
    // getContext must be an Activity for the cast below. The poster image is the shared element,
    // matched by the calendar_transition name.
    final Intent trackIntent = FullscreenCalendarPagerActivity.createIntent(this.context, trackImageUrl);
    final ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
        .makeSceneTransitionAnimation((Activity) getContext(), mPosterTrackImage, getResources()
            .getString(R.string.calendar_transition));
    analytics.logRaceEventTrackOpen(item.title, item.shortTitle);
    context.startActivity(trackIntent, optionsCompat.toBundle());
  }

}
