/*
 * Binds ResultTableRow's position, name and duration text views to their layout ids, checking each
 * one as a KeyTextView, and clears them again on unbind.
 */
package com.valraro.verstappen.ui.calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.KeyTextView;

public class ResultTableRow$$ViewBinder<T extends ResultTableRow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // ResultTableRow binds once per constructed row, so each row gets its own Binding.
    return new ResultTableRow$$ViewBinder.Binding<>(target, finder, source);
  }

  protected static class Binding<T extends ResultTableRow> implements Unbinder {
    protected T target;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // A missing id, or a view of another type, makes the lookup fail with the description string
      // in its message.
      target.mPosition = finder.findRequiredViewAsType(source, R.id.result_row_position, "field 'mPosition'", KeyTextView.class);
      target.mName = finder.findRequiredViewAsType(source, R.id.result_row_name, "field 'mName'", KeyTextView.class);
      target.mDuration = finder.findRequiredViewAsType(source, R.id.result_row_duration, "field 'mDuration'", KeyTextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would find target already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPosition = null;
      target.mName = null;
      target.mDuration = null;

      this.target = null;
    }
  }
}
