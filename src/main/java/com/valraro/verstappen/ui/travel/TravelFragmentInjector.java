/*
 * Sets a TravelFragment's languageManager field to the given LocalizedStrings, replacing any
 * earlier value without checks.
 */
package com.valraro.verstappen.ui.travel;

import com.valraro.verstappen.helpers.LocalizedStrings;

/** Injects references in {@link TravelFragment} */
public final class TravelFragmentInjector {
  public static void injectStringProvider(TravelFragment instance, LocalizedStrings languageManager) {
    instance.languageManager = languageManager;
  }
}
