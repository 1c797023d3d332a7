/*
 * Binds TrackResultsView's view fields and its two click handlers, and undoes both. The binding
 * constructor looks up each id in the source and assigns the views to the target's fields. For the
 * two show-containers it also sets a debounced listener that calls showFullRanking or
 * showFullQualification. The binding keeps its own references to those containers so that unbind
 * can remove the listeners after the target's fields are nulled.
 */
package com.valraro.verstappen.ui.calendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.KeyTextView;

public class TrackResultsView$$ViewBinder<T extends com.valraro.verstappen.ui.calendar.TrackResultsView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TrackResultsViewBinding<>(target, finder, source);
  }

  protected static class TrackResultsViewBinding<T extends com.valraro.verstappen.ui.calendar.TrackResultsView> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.mShowRankingContainer so that unbind can still reach the view after
     * nulling that field.
     */
    private View rankingContainer;

    private View qualificationContainer;

    protected TrackResultsViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each view that needs both a field and a click listener.
      View view;
      // Plain findRequiredView is used where the field is a generic View, so no class check is
      // made.
      target.mResultsView = finder.findRequiredView(source, R.id.track_results_items, "field 'mResultsView'");
      target.mResultTable = finder.findRequiredViewAsType(source, R.id.calendar_result_table, "field 'mResultTable'", LinearLayout.class);
      target.mTitle = finder.findRequiredViewAsType(source, R.id.results_year_title, "field 'mTitle'", TextView.class);
      target.mBottomDivider = finder.findRequiredView(source, R.id.track_results_divider, "field 'mBottomDivider'");
      target.mMiddleDivider = finder.findRequiredView(source, R.id.middle_divider, "field 'mMiddleDivider'");
      target.mRankingHeader = finder.findRequiredView(source, R.id.ranking_header, "field 'mRankingHeader'");
      target.mQualificationHeader = finder.findRequiredView(source, R.id.qualification_header, "field 'mQualificationHeader'");
      target.mShowRankingText = finder.findRequiredViewAsType(source, R.id.show_ranking_text, "field 'mShowRankingText'", KeyTextView.class);
      target.mShowQualificationText = finder.findRequiredViewAsType(source, R.id.show_qualification_text, "field 'mShowQualificationText'", KeyTextView.class);
      view = finder.findRequiredView(source, R.id.show_ranking_container, "field 'mShowRankingContainer' and method 'showFullRanking'");
      target.mShowRankingContainer = view;
      rankingContainer = view;
      // DebouncingOnClickListener ignores clicks that arrive before the main thread runs the
      // re-enable it posts, so quick repeat taps are dropped.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // target is the constructor's final parameter, not this.target, so the call does not
          // depend on the field that unbind clears.
          target.showFullRanking();
        }
      });
      view = finder.findRequiredView(source, R.id.show_qualification_container, "field 'mShowQualificationContainer' and method 'showFullQualification'");
      target.mShowQualificationContainer = view;
      qualificationContainer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showFullQualification();
        }
      });
      // Looked up last, after both listeners are attached; a missing id here throws with those
      // listeners already in place.
      target.mQualificationContainer = finder.findRequiredViewAsType(source, R.id.calendar_qualification_table, "field 'mQualificationContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, because target is cleared at the end of the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mResultsView = null;
      target.mResultTable = null;
      target.mTitle = null;
      target.mBottomDivider = null;
      target.mMiddleDivider = null;
      target.mRankingHeader = null;
      target.mQualificationHeader = null;
      target.mShowRankingText = null;
      target.mShowQualificationText = null;
      target.mShowRankingContainer = null;
      target.mShowQualificationContainer = null;
      target.mQualificationContainer = null;

      // Listeners are removed through the binding's own references, because the target's container
      // fields were just set to null.
      rankingContainer.setOnClickListener(null);
      rankingContainer = null;
      qualificationContainer.setOnClickListener(null);
      qualificationContainer = null;

      this.target = null;
    }
  }
}
