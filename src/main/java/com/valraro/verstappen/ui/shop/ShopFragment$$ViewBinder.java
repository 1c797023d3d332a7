/*
 * Binds ShopFragment's web view and loading spinner. The binding's constructor looks both up by
 * id, checks their types and stores them on the fragment, and unbind nulls both fields. Nothing
 * else is wired, and a second unbind call throws IllegalStateException because target is cleared
 * on the first.
 */
package com.valraro.verstappen.ui.shop;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valraro.verstappen.R;

public class ShopFragment$$ViewBinder<T extends ShopFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ShopFragmentBinding<>(target, finder, source);
  }

  protected static class ShopFragmentBinding<T extends ShopFragment> implements Unbinder {
    protected T target;

    protected ShopFragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.mWebView = finder.findRequiredViewAsType(source, R.id.shop_webview, "field 'mWebView'", WebView.class);
      target.mShoppingSpinner = finder.findRequiredViewAsType(source, R.id.shop_spinner, "field 'mShoppingSpinner'",
          ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;
      target.mShoppingSpinner = null;

      this.target = null;
    }
  }
}
