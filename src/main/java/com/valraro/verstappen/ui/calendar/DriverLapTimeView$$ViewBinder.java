/*
 * Binds the four lap-time text views of DriverLapTimeView by resource id and clears them on
 * unbind. Each lookup fails if its view is missing or of another type. A second unbind throws
 * because the first one drops the target.
 */
package com.valraro.verstappen.ui.calendar;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;

public class DriverLapTimeView$$ViewBinder<T extends DriverLapTimeView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new DriverLapTimeViewUnbinder<>(target, finder, source);
  }

  protected static class DriverLapTimeViewUnbinder<T extends DriverLapTimeView> implements Unbinder {
    protected T target;

    /**
     * Runs from bind, storing each view on the target before bind returns.
     */
    protected DriverLapTimeViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTrackRaceDriverTitle = finder.findRequiredViewAsType(source, R.id.track_info_driver_lap_title, "field 'mTrackRaceDriverTitle'", TextView.class);
      target.mTrackRaceDriverLapTime = finder.findRequiredViewAsType(source, R.id.track_info_driver_lap_time, "field 'mTrackRaceDriverLapTime'", TextView.class);
      target.mTrackRaceDriverTimeDiff = finder.findRequiredViewAsType(source, R.id.track_info_driver_lap_time_diff, "field 'mTrackRaceDriverTimeDiff'", TextView.class);
      target.mTrackRaceDriverTeam = finder.findRequiredViewAsType(source, R.id.track_info_driver_lap_team, "field 'mTrackRaceDriverTeam'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the views be collected while the target lives on.
      target.mTrackRaceDriverTitle = null;
      target.mTrackRaceDriverLapTime = null;
      target.mTrackRaceDriverTimeDiff = null;
      target.mTrackRaceDriverTeam = null;

      this.target = null;
    }
  }
}
