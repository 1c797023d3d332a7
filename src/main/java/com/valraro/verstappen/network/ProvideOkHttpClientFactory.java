/*
 * Supplies OkHttpClient instances. get() takes an App and a ContentDataSource from their providers
 * and has NetworkModule build the client, which installs that ContentDataSource as an interceptor.
 * The result is null-checked, and no client is kept between calls.
 */
package com.valraro.verstappen.network;

import com.valraro.verstappen.App;
import com.valraro.verstappen.api.ContentDataSource;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideOkHttpClientFactory implements Provider {
  private final NetworkModule module;

  private final Provider<App> appProvider;

  private final Provider<ContentDataSource> serverClockProvider;

  public ProvideOkHttpClientFactory(NetworkModule module, Provider<App> appProvider,
      Provider<ContentDataSource> serverClockProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are called on each get(), App first. The client gets whichever
    // ContentDataSource that call returns, so whether it is shared with other users depends on
    // that provider.
    return provideOkHttpClient(module, appProvider.get(), serverClockProvider.get());
  }

  public static ProvideOkHttpClientFactory create(NetworkModule module, Provider<App> appProvider,
      Provider<ContentDataSource> serverClockProvider) {
    return new ProvideOkHttpClientFactory(module, appProvider, serverClockProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, App app,
      ContentDataSource serverClock) {
    OkHttpClient client = instance.createOkHttpClient(app, serverClock);
    dagger.internal.Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
