package com.valraro.verstappen.helpers;

import com.valraro.verstappen.api.ArticleRepository;

public final class LocalizedStringsInjector {
    /**
     * Field setters used by dependency injection.
     */
    public static void injectLanguageRepository(LocalizedStrings localizedStrings, ArticleRepository languageRepository) {
        localizedStrings.languageRepository = languageRepository;
    }

    public static void injectSettings(LocalizedStrings localizedStrings, com.google.gson.Gson settings) {
        localizedStrings.settings = settings;
    }
}
