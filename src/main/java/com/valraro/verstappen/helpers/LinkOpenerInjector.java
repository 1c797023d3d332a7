/*
 * Assigns the given LocalizedStrings to a LinkOpener's package-private field.
 */
package com.valraro.verstappen.helpers;

public final class LinkOpenerInjector {
    public static void injectLocalizedStrings(LinkOpener linkOpener, LocalizedStrings localizedStrings) {
        linkOpener.localizedStrings = localizedStrings;
    }
}
