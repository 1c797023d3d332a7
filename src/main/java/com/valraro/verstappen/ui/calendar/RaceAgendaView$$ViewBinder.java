/*
 * Binds RaceAgendaView's agenda container and page indicator to their layout views. Binding fails
 * with an error if either id is missing, and unbind nulls both fields.
 */
package com.valraro.verstappen.ui.calendar;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.PageIndicatorView;

public class RaceAgendaView$$ViewBinder<T extends RaceAgendaView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new RaceAgendaView$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends RaceAgendaView> implements Unbinder {
    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups also check the found view against the given class.
      target.mRaceAgendaContainer = finder.findRequiredViewAsType(source, R.id.race_agenda_items_container, "field 'mRaceAgendaContainer'", LinearLayout.class);
      target.mIndicator = finder.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mIndicator'", PageIndicatorView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice fails here, since the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRaceAgendaContainer = null;
      target.mIndicator = null;

      this.target = null;
    }
  }
}
