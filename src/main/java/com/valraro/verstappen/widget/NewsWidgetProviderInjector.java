package com.valraro.verstappen.widget;

import com.valraro.verstappen.data.ArticleRepository;
import com.valraro.verstappen.data.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * Field setters for NewsWidgetProvider; the time formatter is a ContentDataSource supplied under
 * that name.
 */
public final class NewsWidgetProviderInjector {
  public static void injectNewsRepository(NewsWidgetProvider instance,
      ArticleRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  /**
   * The parameter name does not match its type; this is still the ContentDataSource instance.
   */
  public static void injectTimeFormatter(NewsWidgetProvider instance,
      ContentDataSource timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }

  public static void injectSettings(NewsWidgetProvider instance, LocalizedStrings settings) {
    instance.settings = settings;
  }
}
