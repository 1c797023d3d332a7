package com.valraro.verstappen.network;

import com.valraro.verstappen.api.ContentDataSource;

import g.a.a;

/**
 * Each get() creates a separate ContentDataSource, so server dates set on one are not seen by
 * another.
 */
public final class ProvideServerClockFactory implements a {
  private final NetworkModule module;

  public ProvideServerClockFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ContentDataSource get() {
    return provideServerClock(module);
  }

  public static ProvideServerClockFactory create(NetworkModule module) {
    return new ProvideServerClockFactory(module);
  }

  public static ContentDataSource provideServerClock(NetworkModule instance) {
    ContentDataSource serverClock = instance.createServerClock();
    e.a.b_2.c(serverClock, "Cannot return null from a non-@Nullable @Provides method");
    return serverClock;
  }
}
