/*
 * Sets a CountdownService's repository and localizedStrings fields by direct assignment. Each call
 * simply overwrites the field, and no argument is checked for null.
 */
package com.valraro.verstappen.widget;

import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.network.OfflineRepository;

public final class CountdownServiceInjector {
  public static void injectRepository(CountdownService instance, OfflineRepository repository) {
    instance.repository = repository;
  }

  public static void injectLocalizedStrings(CountdownService instance, LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
