package com.valraro.verstappen.ui;

import com.google.gson.Gson;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;

/** Injects references in {@link NotificationActivity} */
public final class NotificationActivityAccessor {
  public static void setStrings(NotificationActivity instance, LocalizedStrings stringResolver) {
    instance.stringResolver = stringResolver;
  }

  public static void setRepository(NotificationActivity instance, ContentDataSource timeZoneProvider) {
    instance.timeZoneProvider = timeZoneProvider;
  }

  public static void setCallback(NotificationActivity instance, Gson jsonSerializer) {
    instance.jsonSerializer = jsonSerializer;
  }

  public static void setNavigator(NotificationActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
