/*
 * Sets the adapter's package-private localizedStrings field from outside the class.
 */
package com.valraro.verstappen.ui.ranking;

import com.valraro.verstappen.helpers.LocalizedStrings;

public final class FullRankingAdapterInjector {
  public static void injectLocalizedStrings(FullRankingAdapter instance, LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
