package com.valraro.verstappen.widget;

import com.valraro.verstappen.data.ContentDataSource;
import com.valraro.verstappen.helpers.LocalizedStrings;

import d.b.b.f_2;

/**
 * Field setters for WidgetRemoteViewsFactory; the constructor depends on them, since it uses gson
 * right after injection.
 */
public final class WidgetRemoteViewsFactoryInjector {
  /**
   * Sets the source of the time format used for item dates.
   */
  public static void injectContentDataSource(WidgetRemoteViewsFactory instance,
      ContentDataSource contentDataSource) {
    instance.contentDataSource = contentDataSource;
  }

  public static void injectGson(WidgetRemoteViewsFactory instance, f_2 gson) {
    instance.gson = gson;
  }

  public static void injectLocalizedStrings(WidgetRemoteViewsFactory instance,
      LocalizedStrings localizedStrings) {
    instance.localizedStrings = localizedStrings;
  }
}
