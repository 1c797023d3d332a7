package com.valraro.verstappen.widget;

import com.valraro.verstappen.data.ArticleRepository;

import d.b.b.f_2;

/**
 * Field setters for SmallNewsWidgetProvider; its constructor injects them before any broadcast is
 * handled.
 */
public final class SmallNewsWidgetProviderInjector {
  public static void injectNewsRepository(SmallNewsWidgetProvider instance,
      ArticleRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  public static void injectGson(SmallNewsWidgetProvider instance, f_2 gson) {
    instance.gson = gson;
  }
}
