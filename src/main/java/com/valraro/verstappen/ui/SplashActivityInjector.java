/*
 * Static setters that write an article repository, a config repository and a localized string
 * provider straight into SplashActivity's fields, for callers that build the activity's
 * dependencies outside it.
 */
package com.valraro.verstappen.ui;

import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;

/** Injects references in {@link SplashActivity} */
public final class SplashActivityInjector {
  /**
   * Each setter overwrites its field with whatever it is given, null included.
   */
  public static void injectArticleRepository(
      SplashActivity instance, ArticleRepository articleRepository) {
    instance.articleRepository = articleRepository;
  }

  public static void injectConfigRepository(SplashActivity instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectStringProvider(
      SplashActivity instance, LocalizedStrings strings) {
    instance.strings = strings;
  }
}
