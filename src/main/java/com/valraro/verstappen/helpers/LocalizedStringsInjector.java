package com.valraro.verstappen.helpers;

import com.valraro.verstappen.api.ArticleRepository;

public final class LocalizedStringsInjector {
    /**
     * Field setters used by dependency injection.
     */
    public static void injectLanguageRepository(LocalizedStrings localizedStrings, ArticleRepository languageRepository) {
        localizedStrings.languageRepository = languageRepository;
    }

    public static void injectSettings(LocalizedStrings localizedStrings, d.b.b.f_2 settings) {
        localizedStrings.settings = settings;
    }
}
