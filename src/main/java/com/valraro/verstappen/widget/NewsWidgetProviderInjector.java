package com.valraro.verstappen.widget;

import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * Field setters for NewsWidgetProvider; the time formatter is a ContentDataSource supplied under
 * that name.
 */
public final class NewsWidgetProviderInjector {
  public static void injectRepository(NewsWidgetProvider instance,
      ArticleRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  /**
   * The parameter name does not match its type; this is still the ContentDataSource instance.
   */
  public static void injectDataSource(NewsWidgetProvider instance,
      ContentDataSource timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }

  public static void injectSettings(NewsWidgetProvider instance, LocalizedStrings settings) {
    instance.settings = settings;
  }
}
