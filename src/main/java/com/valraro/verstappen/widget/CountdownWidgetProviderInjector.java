/*
 * Writes an OfflineRepository, a Gson serializer and a LocalizedStrings helper into the matching
 * package-visible fields of a CountdownWidgetProvider. Each static method sets exactly one field
 * and does no null checks.
 */
package com.valraro.verstappen.widget;

import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.network.OfflineRepository;

import com.google.gson.Gson;

public final class CountdownWidgetProviderInjector {
  public static void injectRepository(CountdownWidgetProvider instance,
      OfflineRepository repository) {
    instance.repository = repository;
  }

  public static void injectJsonSerializer(CountdownWidgetProvider instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectLocalizedStrings(CountdownWidgetProvider instance, LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
