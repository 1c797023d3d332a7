package com.valraro.verstappen.ui.ranking;

import com.valraro.verstappen.helpers.LocalizedStrings;

public final class FullRankingAdapterInjector {
  public static void injectFormatter(FullRankingAdapter instance, LocalizedStrings formatter) {
    instance.formatter = formatter;
  }
}
