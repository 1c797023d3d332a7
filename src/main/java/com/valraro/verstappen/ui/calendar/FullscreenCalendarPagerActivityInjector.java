package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.data.ArticleRepository;

/**
 * Assigns the article repository field of the activity.
 */
public final class FullscreenCalendarPagerActivityInjector {
    public static void injectActivityStore(FullscreenCalendarPagerActivity target, ArticleRepository articleRepository) {
        target.articleRepository = articleRepository;
    }
}
