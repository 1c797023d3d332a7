package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.data.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * Field injector for NewsAdapter's data source and strings.
 */
public final class NewsAdapterInjector {

    public static void setHelper(NewsAdapter target, ContentDataSource instance) {
        target.helper = instance;
    }

    public static void setStringProvider(NewsAdapter target, LocalizedStrings instance) {
        target.stringProvider = instance;
    }
}
