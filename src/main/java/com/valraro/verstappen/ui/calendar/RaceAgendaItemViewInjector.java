/*
 * Sets a RaceAgendaItemView's dataSource field to the given content data source, with no checks
 * made.
 */
package com.valraro.verstappen.ui.calendar;

import com.valraro.verstappen.api.ContentDataSource;

public final class RaceAgendaItemViewInjector {
    public static void injectItemDataSource(RaceAgendaItemView target, ContentDataSource contentDataSource) {
        target.dataSource = contentDataSource;
    }
}
