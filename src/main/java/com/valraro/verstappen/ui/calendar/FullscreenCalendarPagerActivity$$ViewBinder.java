/*
 * Connects FullscreenCalendarPagerActivity to its layout views. bind hands off to Binding, whose
 * constructor looks up the close button and the image view, stores them in the activity's fields
 * and sends close-button clicks to clickedClose. unbind undoes each of these steps.
 */
package com.valraro.verstappen.ui.calendar;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;

public class FullscreenCalendarPagerActivity$$ViewBinder<T extends FullscreenCalendarPagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call builds a new Binding, which performs all lookups at once; the returned Unbinder is
    // the only handle for releasing them.
    return new FullscreenCalendarPagerActivity$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends FullscreenCalendarPagerActivity> implements Unbinder {
    protected T target;

    private View closeButtonView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in the error the finder raises when this id is missing from
      // the layout.
      view = finder.findRequiredView(source, R.id.fullscreen_close, "field 'mCloseButton' and method 'clickedClose'");
      target.mCloseButton = view;
      closeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickedClose();
        }
      });
      target.mZoomableImageview = finder.findRequiredViewAsType(source, R.id.calendar_page_image, "field 'mZoomableImageview'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one set target to null as its last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCloseButton = null;
      target.mZoomableImageview = null;

      closeButtonView.setOnClickListener(null);
      closeButtonView = null;

      this.target = null;
    }
  }
}
