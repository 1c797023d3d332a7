/*
 * Assigns the repository and Gson dependencies to a LocalizedStrings instance's package-private
 * fields, with one static setter for each field.
 */
package com.valraro.verstappen.helpers;

import com.valraro.verstappen.api.ArticleRepository;

public final class LocalizedStringsInjector {
    public static void injectLanguageRepository(LocalizedStrings localizedStrings, ArticleRepository languageRepository) {
        localizedStrings.languageRepository = languageRepository;
    }

    public static void injectGson(LocalizedStrings localizedStrings, com.google.gson.Gson gson) {
        localizedStrings.gson = gson;
    }
}
