/*
 * Static setters that let injection code fill MainActivity's fields from outside that class, one
 * field per method. Each setter writes its field directly, so the field must stay visible to this
 * class in the same package.
 */
package com.valraro.verstappen.ui;

import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.network.OfflineRepository;

/** Injects references in {@link MainActivity} */
public final class MainActivityAccessor {
  public static void setConfigRepository(MainActivity instance, ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  /**
   * The method name differs from the field: setStrings writes languageManager.
   */
  public static void setStrings(MainActivity instance, LocalizedStrings languageManager) {
    instance.languageManager = languageManager;
  }

  /**
   * setAnalyticsManager writes analyticsManager, which is typed as AnalyticsTracker.
   */
  public static void setAnalyticsManager(MainActivity instance, AnalyticsTracker analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void setDataRepository(MainActivity instance, OfflineRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
