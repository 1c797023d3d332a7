/*
 * Static setters that fill NotificationActivity's fields from outside that class, each writing one
 * field directly, with no null check and no required call order.
 */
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

  /**
   * setServerClock takes a ContentDataSource and stores it in serverClock.
   */
  public static void setServerClock(NotificationActivity instance, ContentDataSource serverClock) {
    instance.serverClock = serverClock;
  }

  public static void setJsonSerializer(NotificationActivity instance, Gson jsonSerializer) {
    instance.jsonSerializer = jsonSerializer;
  }

  public static void setAnalyticsTracker(NotificationActivity instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
