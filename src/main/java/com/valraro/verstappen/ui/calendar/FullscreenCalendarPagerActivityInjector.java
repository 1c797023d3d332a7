package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.api.ArticleRepository;

/**
 * Assigns the article repository field of the activity.
 */
public final class FullscreenCalendarPagerActivityInjector {
    public static void injectActivityStore(FullscreenCalendarPagerActivity target, ArticleRepository articleRepository) {
        target.dataHelper = articleRepository;
    }
}
