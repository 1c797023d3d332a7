/*
 * Adapts AppStorageModule to a javax.inject Provider: get() calls provideAppStorage, which asks
 * the module for a tracker. Nothing is kept here, so each get() yields whatever createAppStorage
 * returns, which is a new AnalyticsTracker.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.helpers.AnalyticsTracker;

import javax.inject.Provider;

public final class ProvideAppStorageFactory implements Provider {
  private final AppStorageModule module;

  public ProvideAppStorageFactory(AppStorageModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsTracker get() {
    return provideAppStorage(module);
  }

  /**
   * Does the same as calling the constructor directly.
   */
  public static ProvideAppStorageFactory create(AppStorageModule module) {
    return new ProvideAppStorageFactory(module);
  }

  public static AnalyticsTracker provideAppStorage(AppStorageModule instance) {
    AnalyticsTracker tracker = instance.createAppStorage();
    // The result is passed to Preconditions.checkNotNull with the non-null message before it is returned.
    dagger.internal.Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
    return tracker;
  }
}
