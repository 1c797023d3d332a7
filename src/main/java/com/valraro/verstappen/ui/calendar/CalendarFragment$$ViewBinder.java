/*
 * Fills CalendarFragment's view fields from the laid-out views and empties them again. bind
 * returns an unbinder whose constructor looks up each view by resource id in the given source and
 * stores it on the target. unbind sets the same fields back to null and drops the target, so it
 * may be called only once per bind.
 */
package com.valraro.verstappen.ui.calendar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.KeyTextView;

public class CalendarFragment$$ViewBinder<T extends CalendarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CalendarFragmentUnbinder<>(target, finder, source);
  }

  protected static class CalendarFragmentUnbinder<T extends CalendarFragment> implements Unbinder {
    protected T target;

    protected CalendarFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails when the id is absent from the source, naming the field in its
      // message, and the AsType variant also checks the view's class.
      target.mTrackCounter = finder.findRequiredViewAsType(source, R.id.calendar_circuit_counter, "field 'mTrackCounter'", KeyTextView.class);
      target.mTrackTitle = finder.findRequiredViewAsType(source, R.id.calendar_circuit_title, "field 'mTrackTitle'", KeyTextView.class);
      target.mTrackFlag = finder.findRequiredViewAsType(source, R.id.calendar_circuit_flag, "field 'mTrackFlag'", TFImageView.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.calendar_pager, "field 'mViewPager'", ViewPager.class);
      target.mCalendarTrackImageIn = finder.findRequiredViewAsType(source, R.id.calendar_track_image_in, "field 'mCalendarTrackImageIn'", TFImageView.class);
      target.mCalendarTrackImageOut = finder.findRequiredViewAsType(source, R.id.calendar_track_image_out, "field 'mCalendarTrackImageOut'", TFImageView.class);
      target.mResultsPager = finder.findRequiredViewAsType(source, R.id.calendar_details_pager, "field 'mResultsPager'", ViewPager.class);
      // The header and scroll view are stored as plain views, with no type check.
      target.mHeader = finder.findRequiredView(source, R.id.calendar_header, "field 'mHeader'");
      target.mScrollView = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A missing target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTrackCounter = null;
      target.mTrackTitle = null;
      target.mTrackFlag = null;
      target.mViewPager = null;
      target.mCalendarTrackImageIn = null;
      target.mCalendarTrackImageOut = null;
      target.mResultsPager = null;
      target.mHeader = null;
      target.mScrollView = null;

      // Dropping the target marks this unbinder as spent.
      this.target = null;
    }
  }
}
