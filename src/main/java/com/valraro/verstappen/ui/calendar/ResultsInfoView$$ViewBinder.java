/*
 * Binds the seven fields of ResultsInfoView to their layout views: the title, the results
 * container, the indicator, and the best-team and best-driver name and win-count texts. Each
 * lookup checks the view type and fails with the quoted field name if the id is missing. unbind
 * nulls all seven fields once and throws on a second call.
 */
package com.valraro.verstappen.ui.calendar;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.PageIndicatorView;

public class ResultsInfoView$$ViewBinder<T extends ResultsInfoView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each bind call returns a new Binding, which holds the target until unbind.
    return new ResultsInfoView$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends ResultsInfoView> implements Unbinder {
    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTitle = finder.findRequiredViewAsType(source, R.id.track_year_title, "field 'mTitle'", TextView.class);
      target.mViewContainer = finder.findRequiredViewAsType(source, R.id.track_year_container, "field 'mViewContainer'", LinearLayout.class);
      // RaceAgendaView binds the same pager_indicator id; each lookup searches only within this
      // binding's own source.
      target.mIndicator = finder.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mIndicator'", PageIndicatorView.class);
      target.mTrackRaceSuccessfulTeamText = finder.findRequiredViewAsType(source, R.id.track_info_successful_team_text, "field 'mTrackRaceSuccessfulTeamText'", TextView.class);
      target.mTrackRaceSuccessfulDriverText = finder.findRequiredViewAsType(source, R.id.track_info_successful_driver_text, "field 'mTrackRaceSuccessfulDriverText'", TextView.class);
      target.mBestTeamWins = finder.findRequiredViewAsType(source, R.id.track_info_successful_team_wins_text, "field 'mBestTeamWins'", TextView.class);
      target.mBestDriverWins = finder.findRequiredViewAsType(source, R.id.track_info_successful_driver_wins_text, "field 'mBestDriverWins'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitle = null;
      target.mViewContainer = null;
      target.mIndicator = null;
      target.mTrackRaceSuccessfulTeamText = null;
      target.mTrackRaceSuccessfulDriverText = null;
      target.mBestTeamWins = null;
      target.mBestDriverWins = null;

      // Clearing target last is what makes a repeat unbind fail the null check.
      this.target = null;
    }
  }
}
