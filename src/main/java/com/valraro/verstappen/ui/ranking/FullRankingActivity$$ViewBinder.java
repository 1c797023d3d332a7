/*
 * Binds FullRankingActivity's views from its layout and sets up its click handling. bind creates a
 * FullRankingActivityBinding whose constructor looks up each required view by id, stores it in the
 * activity's fields, and attaches listeners that call clickedClose. The binding keeps the two
 * clickable views so unbind can detach their listeners and null every field it set. unbind works
 * once per binding: a second call finds target already cleared and throws IllegalStateException.
 */
package com.valraro.verstappen.ui.ranking;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.CustomSwipeBackLayout;

public class FullRankingActivity$$ViewBinder<T extends FullRankingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new FullRankingActivityBinding<>(target, finder, source);
  }

  protected static class FullRankingActivityBinding<T extends FullRankingActivity> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can remove this view's click listener.
     */
    private View closeView;

    /**
     * The overlay space has no field on the activity, so this is the only reference unbind has for
     * clearing its listener.
     */
    private View overlaySpaceView;

    protected FullRankingActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails when the id is absent from the layout, and the description string
      // names the field or method in that error.
      target.mProgressbar = finder.findRequiredView(source, R.id.ranking_progressbar, "field 'mProgressbar'");
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.ranking_recyclerview, "field 'mRecyclerView'",
          RecyclerView.class);
      target.mSwipeBackLayout = finder.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'mSwipeBackLayout'",
          CustomSwipeBackLayout.class);
      target.mRankingTitle = finder.findRequiredViewAsType(source, R.id.ranking_title, "field 'mRankingTitle'",
          TextView.class);
      view = finder.findRequiredView(source, R.id.ranking_close, "field 'mClose' and method 'clickedClose'");
      target.mClose = view;
      closeView = view;
      // The close button and the overlay space share one handler, so tapping either finishes the
      // activity. The debouncing listener drops extra clicks that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.clickedClose();
        }
      });
      view = finder.findRequiredView(source, R.id.ranking_overlay_space, "method 'clickedClose'");
      overlaySpaceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.clickedClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mProgressbar = null;
      target.mRecyclerView = null;
      target.mSwipeBackLayout = null;
      target.mRankingTitle = null;
      target.mClose = null;

      // Listeners are cleared before the references are dropped, so the views no longer reach the
      // activity through the anonymous listeners.
      closeView.setOnClickListener(null);
      closeView = null;
      overlaySpaceView.setOnClickListener(null);
      overlaySpaceView = null;

      this.target = null;
    }
  }
}
