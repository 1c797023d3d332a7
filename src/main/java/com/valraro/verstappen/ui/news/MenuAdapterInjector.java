package com.valraro.verstappen.ui.news;

import com.valraro.verstappen.helpers.LinkOpener;

/**
 * Field injector for MenuAdapter's link listener.
 */
public final class MenuAdapterInjector {

    public static void setListener(MenuAdapter target, LinkOpener instance) {
        target.listener = instance;
    }
}
