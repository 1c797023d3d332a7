/*
 * Binds the three text views of a FullRankingAdapter row. The binding's constructor looks up the
 * position, name and duration views by id and stores them on the ViewHolder, and unbind nulls them
 * again. No listeners are attached, so unbinding only clears fields. A second unbind call throws
 * IllegalStateException because target is already null.
 */
package com.valraro.verstappen.ui.ranking;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.views.KeyTextView;

public class FullRankingAdapter$ViewHolder$$ViewBinder<T extends FullRankingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends FullRankingAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // All three views must be KeyTextView instances in the row layout, or the typed lookup
      // fails.
      target.mPosition = finder.findRequiredViewAsType(source, R.id.result_row_position, "field 'mPosition'",
          KeyTextView.class);
      target.mName = finder.findRequiredViewAsType(source, R.id.result_row_name, "field 'mName'", KeyTextView.class);
      target.mDuration = finder.findRequiredViewAsType(source, R.id.result_row_duration, "field 'mDuration'",
          KeyTextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPosition = null;
      target.mName = null;
      target.mDuration = null;

      this.target = null;
    }
  }
}
