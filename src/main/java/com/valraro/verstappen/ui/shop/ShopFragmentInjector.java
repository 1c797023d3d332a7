/*
 * Static setters that assign ShopFragment's package-private repository and localizedStrings fields
 * directly from within the same package.
 */
package com.valraro.verstappen.ui.shop;

import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class ShopFragmentInjector {
  public static void injectRepository(ShopFragment instance, ArticleRepository repository) {
    instance.repository = repository;
  }

  public static void injectLocalizedStrings(ShopFragment instance, LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
