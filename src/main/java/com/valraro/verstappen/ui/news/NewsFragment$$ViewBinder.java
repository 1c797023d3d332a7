/*
 * Binds NewsFragment's six views from a source through ButterKnife's Finder and connects debounced
 * click listeners on the app bar and menu icon to clickedAppBar and clickedMenu. bind returns an
 * Unbinder that keeps the target and those two views, so unbind can null the fields, detach the
 * listeners and then refuse a second call.
 */
package com.valraro.verstappen.ui.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new NewsFragmentUnbinder<>(target, finder,source);
  }

  protected static class NewsFragmentUnbinder<T extends NewsFragment> implements Unbinder {

    protected T target;

    /**
     * Held only so unbind can remove this view's click listener after the target's own field has
     * been nulled.
     */
    private View appbarView;

    private View menuIconView;

    protected NewsFragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      final android.view.View appbar;
      // findRequiredView fails when the id is absent; the description names the field and method
      // for that error message.
      appbar = finder.findRequiredView(source, R.id.appbar, "field 'mAppbar' and method 'clickedAppBar'");
      target.mAppbar = appbar;
      this.appbarView = appbar;
      appbar.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView) {
          target.clickedAppBar();
        }
      });
      // The typed lookup also checks that the found view is a RecyclerView.
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.newsfeed_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
      target.mToolbar = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
      target.mMaxLogo = finder.findRequiredView(source, R.id.max_logo, "field 'mMaxLogo'");
      final android.view.View menuIcon;
      menuIcon = finder.findRequiredView(source, R.id.menu_icon, "field 'mMenuIcon' and method 'clickedMenu'");
      target.mMenuIcon = menuIcon;
      this.menuIconView = menuIcon;
      menuIcon.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView) {
          target.clickedMenu();
        }
      });
      target.mSpinner = finder.findRequiredView(source, R.id.news_page_spinner, "field 'mSpinner'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mAppbar = null;
      target.mRecyclerView = null;
      target.mToolbar = null;
      target.mMaxLogo = null;
      target.mMenuIcon = null;
      target.mSpinner = null;

      appbarView.setOnClickListener(null);
      appbarView = null;
      menuIconView.setOnClickListener(null);
      menuIconView = null;

      this.target = null;
    }
  }
}
