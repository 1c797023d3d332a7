package com.valraro.verstappen.network;

import d.b.b.f_2;

import g.a.a;

import i.x;

import retrofit2.Retrofit;

/**
 * Each get() builds a new Retrofit from fresh f_2 and x values; the base URL and adapters are
 * fixed in NetworkModule.createRetrofit.
 */
public final class ProvideRetrofitFactory implements a {
  private final NetworkModule module;

  private final a<f_2> gsonProvider;

  private final a<x> okHttpProvider;

  public ProvideRetrofitFactory(NetworkModule module, a<f_2> gsonProvider,
      a<x> okHttpProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, gsonProvider.get(), okHttpProvider.get());
  }

  public static ProvideRetrofitFactory create(NetworkModule module, a<f_2> gsonProvider,
      a<x> okHttpProvider) {
    return new ProvideRetrofitFactory(module, gsonProvider, okHttpProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, f_2 gson,
      x okHttpClient) {
    Retrofit retrofit = instance.createRetrofit(gson, okHttpClient);
    e.a.b_2.c(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
