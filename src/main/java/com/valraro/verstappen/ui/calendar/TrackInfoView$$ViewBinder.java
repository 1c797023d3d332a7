/*
 * Binds TrackInfoView's view fields to child views found by id in a source, and clears them again.
 * bind creates a TrackInfoViewBinding, whose constructor looks up each of the fifteen ids and
 * assigns the typed view to the matching field. unbind nulls the same fields. The binding holds
 * the target only between these two calls, so unbind can run just once per binding.
 */
package com.valraro.verstappen.ui.calendar;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.PageIndicatorView;

public class TrackInfoView$$ViewBinder<T extends com.valraro.verstappen.ui.calendar.TrackInfoView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the binding's constructor, so the target's fields are already set by
    // the time this returns.
    return new TrackInfoViewBinding<>(target, finder, source);
  }

  protected static class TrackInfoViewBinding<T extends com.valraro.verstappen.ui.calendar.TrackInfoView> implements Unbinder {
    protected T target;

    protected TrackInfoViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when an id is missing or the view is not of the given class,
      // and the string names the field in that error. A failure partway through leaves the fields
      // assigned before it set.
      target.mTitle = finder.findRequiredViewAsType(source, R.id.track_info_title, "field 'mTitle'", TextView.class);
      target.mTrackTitle = finder.findRequiredViewAsType(source, R.id.track_info_track_title, "field 'mTrackTitle'", TextView.class);
      target.mTrackLengthText = finder.findRequiredViewAsType(source, R.id.track_info_length_text, "field 'mTrackLengthText'", TextView.class);
      target.mTrackLapsText = finder.findRequiredViewAsType(source, R.id.track_info_laps_text, "field 'mTrackLapsText'", TextView.class);
      target.mTrackRaceLengthText = finder.findRequiredViewAsType(source, R.id.track_info_race_distance_text, "field 'mTrackRaceLengthText'", TextView.class);
      target.mTrackRaceFirstGpText = finder.findRequiredViewAsType(source, R.id.track_info_firstgp_text, "field 'mTrackRaceFirstGpText'", TextView.class);
      target.mTrackRaceRacesText = finder.findRequiredViewAsType(source, R.id.track_info_races_text, "field 'mTrackRaceRacesText'", TextView.class);
      target.mTrackRaceCornersText = finder.findRequiredViewAsType(source, R.id.track_info_corners_text, "field 'mTrackRaceCornersText'", TextView.class);
      target.mTiresContainer = finder.findRequiredViewAsType(source, R.id.track_info_tires_container, "field 'mTiresContainer'", LinearLayout.class);
      // The view with id pager_indicator in the inflated layout must be a PageIndicatorView or a
      // subclass, or this lookup fails.
      target.mPageIndicatorView = finder.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPageIndicatorView'", PageIndicatorView.class);
      target.mQuote = finder.findRequiredViewAsType(source, R.id.track_info_quote, "field 'mQuote'", TextView.class);
      target.mFastestLapContainer = finder.findRequiredViewAsType(source, R.id.track_info_fastest_lap_container, "field 'mFastestLapContainer'", LinearLayout.class);
      target.mTrackRaceLapRecordText = finder.findRequiredViewAsType(source, R.id.track_info_lap_record_text, "field 'mTrackRaceLapRecordText'", TextView.class);
      target.mTrackRaceLapRecordDriverName = finder.findRequiredViewAsType(source, R.id.track_info_lap_record_driver_name, "field 'mTrackRaceLapRecordDriverName'", TextView.class);
      target.mTrackRaceLapRecordDriverTitle = finder.findRequiredViewAsType(source, R.id.track_info_lap_record_driver_text, "field 'mTrackRaceLapRecordDriverTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitle = null;
      target.mTrackTitle = null;
      target.mTrackLengthText = null;
      target.mTrackLapsText = null;
      target.mTrackRaceLengthText = null;
      target.mTrackRaceFirstGpText = null;
      target.mTrackRaceRacesText = null;
      target.mTrackRaceCornersText = null;
      target.mTiresContainer = null;
      target.mPageIndicatorView = null;
      target.mQuote = null;
      target.mFastestLapContainer = null;
      target.mTrackRaceLapRecordText = null;
      target.mTrackRaceLapRecordDriverName = null;
      target.mTrackRaceLapRecordDriverTitle = null;

      // Dropping the target last lets the check above catch a repeated call and stops the binding
      // from holding on to the view.
      this.target = null;
    }
  }
}
