/*
 * Assigns the article repository and the Gson instance into a SmallNewsWidgetProvider's
 * package-visible fields, which its onUpdate and list setup read later.
 */
package com.valraro.verstappen.widget;

import com.valraro.verstappen.api.ArticleRepository;

import com.google.gson.Gson;

public final class SmallNewsWidgetProviderInjector {
  public static void injectRepository(SmallNewsWidgetProvider instance,
      ArticleRepository newsRepository) {
    instance.newsRepository = newsRepository;
  }

  public static void injectJsonSerializer(SmallNewsWidgetProvider instance, Gson gson) {
    instance.gson = gson;
  }
}
