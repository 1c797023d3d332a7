/*
 * Provides a ContentDataSource through NetworkModule.createServerClock, which constructs a new one
 * per call; provideServerClock null-checks it before returning.
 */
package com.valraro.verstappen.network;

import com.valraro.verstappen.api.ContentDataSource;

import javax.inject.Provider;

public final class ProvideServerClockFactory implements Provider {
  private final NetworkModule module;

  public ProvideServerClockFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ContentDataSource get() {
    // No instance is held here, so two get() calls give two separate ContentDataSource objects.
    return provideServerClock(module);
  }

  public static ProvideServerClockFactory create(NetworkModule module) {
    return new ProvideServerClockFactory(module);
  }

  public static ContentDataSource provideServerClock(NetworkModule instance) {
    ContentDataSource serverClock = instance.createServerClock();
    dagger.internal.Preconditions.checkNotNull(serverClock, "Cannot return null from a non-@Nullable @Provides method");
    return serverClock;
  }
}
