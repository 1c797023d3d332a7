/*
 * Fills a NewsWidgetProvider's article repository, its ContentDataSource and its localized strings
 * by plain field assignment. Each static method sets one field and nothing else, so calling one
 * twice just replaces the earlier value.
 */
package com.valraro.verstappen.widget;

import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class NewsWidgetProviderInjector {
  public static void injectRepository(NewsWidgetProvider instance,
      ArticleRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  /**
   * The ContentDataSource instance; its server time offset is used for the item dates.
   */
  public static void injectServerClock(NewsWidgetProvider instance,
      ContentDataSource serverClock) {
    instance.serverClock = serverClock;
  }

  public static void injectLocalizedStrings(NewsWidgetProvider instance, LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
