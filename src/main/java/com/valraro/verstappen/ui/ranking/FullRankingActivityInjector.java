/*
 * Static helpers that assign FullRankingActivity's injected fields directly; the fields are
 * package-private, so these setters must sit in the same package.
 */
package com.valraro.verstappen.ui.ranking;

import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;

public final class FullRankingActivityInjector {
  public static void injectRankingRepository(FullRankingActivity instance,
      ArticleRepository rankingRepository) {
    instance.rankingRepository = rankingRepository;
  }

  public static void injectLocalizedStrings(FullRankingActivity instance,
      LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
