/*
 * Binds RaceAgendaItemView's title, date, add button and divider fields to their layout views.
 * Clicks on the add container, a separate view from the add button, go to clickedAdd. unbind
 * clears the four fields and the container's listener, and it can run only once.
 */
package com.valraro.verstappen.ui.calendar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.KeyTextView;

public class RaceAgendaItemView$$ViewBinder<T extends RaceAgendaItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new RaceAgendaItemView$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends RaceAgendaItemView> implements Unbinder {
    protected T target;

    private View addContainerView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTitle = finder.findRequiredViewAsType(source, R.id.race_agenda_item_title, "field 'mTitle'", KeyTextView.class);
      target.mDate = finder.findRequiredViewAsType(source, R.id.race_agenda_item_date, "field 'mDate'", KeyTextView.class);
      // Stored as a plain View, since the item view only changes its visibility.
      target.mAddButton = finder.findRequiredView(source, R.id.race_agenda_add, "field 'mAddButton'");
      target.mDivider = finder.findRequiredView(source, R.id.agenda_item_divider, "field 'mDivider'");
      // The container is kept only in this binding, not on the target, so unbind can still reach
      // it to remove the listener.
      view = finder.findRequiredView(source, R.id.add_race_item_container, "method 'clickedAdd'");
      addContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickedAdd();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTitle = null;
      target.mDate = null;
      target.mAddButton = null;
      target.mDivider = null;

      addContainerView.setOnClickListener(null);
      addContainerView = null;

      this.target = null;
    }
  }
}
