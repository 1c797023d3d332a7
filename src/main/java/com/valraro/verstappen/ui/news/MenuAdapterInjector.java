/*
 * Assigns a LinkOpener to MenuPopupAdapter's package-private navigationManager field, with no
 * check on the value.
 */
package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.LinkOpener;

/**
 * Field injector for MenuPopupAdapter's link listener.
 */
public final class MenuAdapterInjector {

    public static void setNavigationManager(MenuPopupAdapter target, LinkOpener navigationManager) {
        target.navigationManager = navigationManager;
    }
}
