/*
 * Binds the views of NotificationActivity's layout to its fields and sends clicks on four views to
 * its handler methods, for use through ButterKnife.bind. Each call to bind creates one
 * NotificationActivityBinding. Its constructor looks up every view by id and fails on any that is
 * missing. It keeps the four clickable views so that unbind can later detach their listeners and
 * clear the activity's fields.
 */
package com.valraro.verstappen.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.KeyTextView;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object owns these bindings, and unbind may be called on it only once.
    return new NotificationActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked views until unbind runs. A null target marks the bindings as
   * already cleared.
   */
  protected static class NotificationActivityBinding<T extends NotificationActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can remove their listeners. The activity has no field
     * for the transparent background.
     */
    private View addToCalendarView;

    private View notifyMeView;

    private View cancelView;

    private View transparentBackgroundView;

    protected NotificationActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequired calls throw if the id is not in source, so a layout that lacks any of
      // these ids fails at bind time instead of leaving a null field to fail later.
      target.mRaceTitle = finder.findRequiredViewAsType(source, R.id.notification_race_title, "field 'mRaceTitle'", TextView.class);
      target.mRaceDate = finder.findRequiredViewAsType(source, R.id.notification_race_date, "field 'mRaceDate'", KeyTextView.class);
      view = finder.findRequiredView(source, R.id.notification_add_to_calendar, "field 'mAddToCalendar' and method 'clickedAddToCalendar'");
      target.mAddToCalendar = (KeyTextView) finder.castView(view, R.id.notification_add_to_calendar, "field 'mAddToCalendar'");
      addToCalendarView = view;
      // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
      // runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.clickedAddToCalendar();
        }
      });
      target.mAddToCalendarContainer = finder.findRequiredView(source, R.id.notification_add_to_calendar_container,
          "field 'mAddToCalendarContainer'");
      view = finder.findRequiredView(source, R.id.notification_notify_me, "field 'mNotifyMe' and method 'clickedNotifyMe'");
      target.mNotifyMe = (KeyTextView) finder.castView(view, R.id.notification_notify_me, "field 'mNotifyMe'");
      notifyMeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.clickedNotifyMe();
        }
      });
      target.mNotificationImage = finder.findRequiredViewAsType(source, R.id.notification_icon, "field 'mNotificationImage'", ImageView.class);
      target.mCalendarIcon = finder.findRequiredViewAsType(source, R.id.calendar_icon, "field 'mCalendarIcon'", ImageView.class);
      // The cancel button is kept as a plain View, so no cast is needed. It and the transparent
      // background below both call closeActivity.
      view = finder.findRequiredView(source, R.id.notification_cancel, "field 'mCancelButton' and method 'closeActivity'");
      target.mCancelButton = view;
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.closeActivity();
        }
      });
      view = finder.findRequiredView(source, R.id.notification_transparent_background, "method 'closeActivity'");
      transparentBackgroundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.closeActivity();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here instead of failing later on views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRaceTitle = null;
      target.mRaceDate = null;
      target.mAddToCalendar = null;
      target.mAddToCalendarContainer = null;
      target.mNotifyMe = null;
      target.mNotificationImage = null;
      target.mCalendarIcon = null;
      target.mCancelButton = null;

      // Removing the listeners releases the anonymous classes that hold target, so these views no
      // longer keep the activity reachable.
      addToCalendarView.setOnClickListener(null);
      addToCalendarView = null;
      notifyMeView.setOnClickListener(null);
      notifyMeView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      transparentBackgroundView.setOnClickListener(null);
      transparentBackgroundView = null;

      this.target = null;
    }
  }
}
