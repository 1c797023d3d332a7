package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.LinkOpener;

/**
 * Field injector for MenuPopupAdapter's link listener.
 */
public final class MenuAdapterInjector {

    public static void setListener(MenuPopupAdapter target, LinkOpener instance) {
        target.navigationManager = instance;
    }
}
