/*
 * Hands a LocalizedStrings instance to a KeyTextView by assigning its localizedStrings field
 * directly.
 */
package com.valraro.verstappen.ui.views;

import com.valraro.verstappen.helpers.LocalizedStrings;

/**
 * View binder for KeyTextView
 */

public final class KeyTextViewBinder {
    public static void injectLocalizedStrings(KeyTextView view, LocalizedStrings strings) {
        view.localizedStrings = strings;
    }
}
