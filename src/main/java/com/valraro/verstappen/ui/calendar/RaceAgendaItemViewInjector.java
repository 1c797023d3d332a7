package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.api.ContentDataSource;

/**
 * Sets the content data source on an agenda item view.
 */
public final class RaceAgendaItemViewInjector {
    public static void injectItemSettings(RaceAgendaItemView target, ContentDataSource contentDataSource) {
        target.dataSource = contentDataSource;
    }
}
