/*
 * Binds CalendarPosterView's image, title and date fields and routes taps on the track image and
 * on the expand button to clickTrackImage. The constructor keeps both clickable views in fields
 * because unbind must later remove their listeners. unbind then nulls the target's fields and may
 * run only once per bind.
 */
package com.valraro.verstappen.ui.calendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;

public class CalendarPosterView$$ViewBinder<T extends CalendarPosterView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CalendarPosterViewUnbinder<>(target, finder, source);
  }

  protected static class CalendarPosterViewUnbinder<T extends CalendarPosterView> implements Unbinder {
    protected T target;

    private View trackImageView;

    private View expandButton;

    protected CalendarPosterViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the image field and its click handler, so the same view is cast and
      // stored and is also given the listener.
      view = finder.findRequiredView(source, R.id.calendar_poster_track_image, "field 'mPosterTrackImage' and method 'clickTrackImage'");
      target.mPosterTrackImage = finder.castView(view, R.id.calendar_poster_track_image, "field 'mPosterTrackImage'");
      trackImageView = view;
      // The debouncing listener filters rapid repeat taps before calling the target.
      trackImageView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickTrackImage();
        }
      });
      target.mPosterTitle = finder.findRequiredViewAsType(source, R.id.calendar_poster_title, "field 'mPosterTitle'", TextView.class);
      target.mPosterDate = finder.findRequiredViewAsType(source, R.id.calendar_poster_date, "field 'mPosterDate'", TextView.class);
      // The expand button has no field on the target; it is looked up only to receive the same
      // handler.
      view = finder.findRequiredView(source, R.id.calendar_poster_track_expand, "method 'clickTrackImage'");
      expandButton = view;
      expandButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickTrackImage();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPosterTrackImage = null;
      target.mPosterTitle = null;
      target.mPosterDate = null;

      // Clearing the listeners stops the views from holding the target through the anonymous
      // handlers.
      trackImageView.setOnClickListener(null);
      trackImageView = null;
      expandButton.setOnClickListener(null);
      expandButton = null;

      this.target = null;
    }
  }
}
