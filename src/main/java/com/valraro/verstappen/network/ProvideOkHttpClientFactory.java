package com.valraro.verstappen.network;

import com.valraro.verstappen.App;
import com.valraro.verstappen.api.ContentDataSource;

import g.a.a;

import i.x;

/**
 * Reads App and ContentDataSource from their providers on each get(). Backed by
 * ProvideServerClockFactory, that means a new ContentDataSource per client unless the provider
 * passed in returns one instance.
 */
public final class ProvideOkHttpClientFactory implements a {
  private final NetworkModule module;

  private final a<App> appProvider;

  private final a<ContentDataSource> serverClockProvider;

  public ProvideOkHttpClientFactory(NetworkModule module, a<App> appProvider,
      a<ContentDataSource> serverClockProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public x get() {
    return provideOkHttpClient(module, appProvider.get(), serverClockProvider.get());
  }

  public static ProvideOkHttpClientFactory create(NetworkModule module, a<App> appProvider,
      a<ContentDataSource> serverClockProvider) {
    return new ProvideOkHttpClientFactory(module, appProvider, serverClockProvider);
  }

  public static x provideOkHttpClient(NetworkModule instance, App app,
      ContentDataSource serverClock) {
    x client = instance.createOkHttpClient(app, serverClock);
    e.a.b_2.c(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
