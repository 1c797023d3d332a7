/*
 * Supplies Retrofit for injection by taking a Gson and an OkHttpClient from their providers and
 * passing both to NetworkModule.createRetrofit, then rejecting a null result. The Retrofit it
 * yields converts bodies with that Gson and turns call errors into NetworkException.
 */
package com.valraro.verstappen.network;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each get() builds a new Retrofit from fresh Gson and OkHttpClient values; the base URL and adapters are
 * fixed in NetworkModule.createRetrofit.
 */
public final class ProvideRetrofitFactory implements Provider {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpProvider;

  public ProvideRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public Retrofit get() {
    // The Gson is requested before the OkHttpClient, following Java's left-to-right evaluation of
    // arguments.
    return provideRetrofit(module, gsonProvider.get(), okHttpProvider.get());
  }

  public static ProvideRetrofitFactory create(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpProvider) {
    return new ProvideRetrofitFactory(module, gsonProvider, okHttpProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    Retrofit retrofit = instance.createRetrofit(gson, okHttpClient);
    // Throws a NullPointerException with this message if the module returns null.
    dagger.internal.Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
