/*
 * Writes the given ContentDataSource and LocalizedStrings straight into NewsFeedAdapter's
 * package-private fields authenticationInterceptor and languageManager. Each setter assigns one
 * field and does no checks, so a null argument is stored as null.
 */
package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * Field injector for NewsFeedAdapter's data source and strings.
 */
public final class NewsAdapterInjector {

    public static void setAuthenticationInterceptor(NewsFeedAdapter target, ContentDataSource authenticationInterceptor) {
        target.authenticationInterceptor = authenticationInterceptor;
    }

    public static void setStringProvider(NewsFeedAdapter target, LocalizedStrings languageManager) {
        target.languageManager = languageManager;
    }
}
