/*
 * Static setters that fill SelectLanguageActivity's four injected fields from outside that class.
 * Each writes one field directly, with no null check and no required order between the calls. The
 * fields must stay visible to this class in the same package.
 */
package com.valraro.verstappen.ui.more;

import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.network.OfflineRepository;

/** Injects references in {@link SelectLanguageActivity} */
public final class SelectLanguageInjector {
  /**
   * Sets the strings field that SelectLanguageActivity uses to fetch the chosen language's
   * translations.
   */
  public static void injectStrings(SelectLanguageActivity instance, LocalizedStrings strings) {
    instance.strings = strings;
  }

  public static void injectConfigRepository(SelectLanguageActivity instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectAnalyticsTracker(SelectLanguageActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectDataRepository(SelectLanguageActivity instance, OfflineRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
