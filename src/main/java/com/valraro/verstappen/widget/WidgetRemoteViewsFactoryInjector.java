/*
 * Sets a WidgetRemoteViewsFactory's content data source, Gson instance and localized strings by
 * direct field assignment. The factory reads gson in its constructor right after injection, and
 * reads the other two in getViewAt.
 */
package com.valraro.verstappen.widget;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

import com.google.gson.Gson;

public final class WidgetRemoteViewsFactoryInjector {
  public static void injectDataSource(WidgetRemoteViewsFactory instance,
      ContentDataSource contentDataSource) {
    instance.contentDataSource = contentDataSource;
  }

  public static void injectJsonSerializer(WidgetRemoteViewsFactory instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectLocalizedStrings(WidgetRemoteViewsFactory instance,
      LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
