/*
 * Assigns an article repository straight into a FullscreenCalendarPagerActivity's field, with no
 * checks or other side effects.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.api.ArticleRepository;

public final class FullscreenCalendarPagerActivityInjector {
    public static void injectArticleRepository(FullscreenCalendarPagerActivity target, ArticleRepository articleRepository) {
        target.articleRepository = articleRepository;
    }
}
