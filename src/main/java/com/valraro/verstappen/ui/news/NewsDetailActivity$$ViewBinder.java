/*
 * Wires NewsDetailActivity's view fields and three click handlers to views looked up by id from
 * the given source, and later undoes that wiring. bind returns a NewsDetailUnbinder whose
 * constructor does every lookup and listener registration. The unbinder keeps the target and the
 * three clickable views so that unbind can null the fields and detach the listeners. unbind can
 * succeed only once per bind, because it clears its own target reference.
 */
package com.valraro.verstappen.ui.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen inside the unbinder's constructor, so the returned object is already
    // bound and is the only handle for releasing the views.
    return new NewsDetailUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity plus the three views that received listeners, which are all it needs to
   * reverse the binding.
   */
  protected static class NewsDetailUnbinder<T extends NewsDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.mCloseButton so its listener can still be removed in unbind after
     * that field has been nulled.
     */
    private View closeView;

    private View shareView;

    /**
     * The transparent background has no matching field on the activity, so this reference is the
     * only way unbind can reach it.
     */
    private View backgroundView;

    protected NewsDetailUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each description string only feeds the failure message raised when the id is absent from
      // source or, for typed lookups, when the view has another class.
      target.mWebView = finder.findRequiredViewAsType(source, R.id.detail_webview, "field 'mWebView'", WebView.class);
      target.mSpinner = finder.findRequiredViewAsType(source, R.id.detail_spinner, "field 'mSpinner'", ProgressBar.class);
      View view;
      // One view serves as both the mCloseButton field and a click target, so it is fetched once
      // and stored in three places.
      view = finder.findRequiredView(source, R.id.detail_close, "field 'mCloseButton' and method 'dismissActivity'");
      target.mCloseButton = view;
      closeView = view;
      // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
      // main thread, so a quick double tap reaches dismissActivity once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.dismissActivity();
        }
      });
      target.mTwitterIcon = finder.findRequiredView(source, R.id.detail_twitter_icon, "field 'mTwitterIcon'");
      target.mSourceName = finder.findRequiredViewAsType(source, R.id.detail_source_name, "field 'mSourceName'", TextView.class);
      target.mTimeStamp = finder.findRequiredViewAsType(source, R.id.detail_post_time, "field 'mTimeStamp'", TextView.class);
      target.mTitle = finder.findRequiredViewAsType(source, R.id.detail_title, "field 'mTitle'", TextView.class);
      target.mText = finder.findRequiredViewAsType(source, R.id.detail_text, "field 'mText'", TextView.class);
      target.mScrollableWebview = finder.findRequiredViewAsType(source, R.id.detail_scrollable_webview, "field 'mScrollableWebview'", WebView.class);
      target.mDetailScrollView = finder.findRequiredViewAsType(source, R.id.detail_scrollview, "field 'mDetailScrollView'", ScrollView.class);
      target.mBackground = finder.findRequiredView(source, R.id.detail_background, "field 'mBackground'");
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.detail_media_carrousel, "field 'mViewPager'", ViewPager.class);
      target.mPagerIndicator = finder.findRequiredViewAsType(source, R.id.indicator_container, "field 'mPagerIndicator'", LinearLayout.class);
      target.mMainLayout = finder.findRequiredView(source, R.id.detail_main_layout, "field 'mMainLayout'");
      view = finder.findRequiredView(source, R.id.detail_share, "field 'mShareButton' and method 'clickedShare'");
      target.mShareButton = view;
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.clickedShare();
        }
      });
      target.mErrorText = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
      target.mTopbar = finder.findRequiredView(source, R.id.detail_topbar, "field 'mTopbar'");
      // Bound only for its click: tapping the transparent area dismisses the activity just as the
      // close button does.
      view = finder.findRequiredView(source, R.id.detail_transparent_background, "method 'dismissActivity'");
      backgroundView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.dismissActivity();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here before any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;
      target.mSpinner = null;
      target.mCloseButton = null;
      target.mTwitterIcon = null;
      target.mSourceName = null;
      target.mTimeStamp = null;
      target.mTitle = null;
      target.mText = null;
      target.mScrollableWebview = null;
      target.mDetailScrollView = null;
      target.mBackground = null;
      target.mViewPager = null;
      target.mPagerIndicator = null;
      target.mMainLayout = null;
      target.mShareButton = null;
      target.mErrorText = null;
      target.mTopbar = null;

      // The anonymous listeners capture target, so detaching them drops those references along
      // with the views.
      closeView.setOnClickListener(null);
      closeView = null;
      shareView.setOnClickListener(null);
      shareView = null;
      backgroundView.setOnClickListener(null);
      backgroundView = null;

      // Nulling target marks this unbinder as used, which the check at the top of unbind relies
      // on.
      this.target = null;
    }
  }
}
