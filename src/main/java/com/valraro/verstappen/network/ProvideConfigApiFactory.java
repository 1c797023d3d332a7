/*
 * Supplies the ArticleRepository API. get() takes a Retrofit from its provider and passes it to
 * createConfigApi, where Retrofit builds an implementation of that interface; the result is then
 * null-checked.
 */
package com.valraro.verstappen.network;

import com.valraro.verstappen.api.ArticleRepository;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideConfigApiFactory implements Provider {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideConfigApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ArticleRepository get() {
    // A Retrofit is requested on every get(), so the API that is built depends on whatever that
    // provider hands out each time.
    return provideConfigApi(module, retrofitProvider.get());
  }

  public static ProvideConfigApiFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideConfigApiFactory(module, retrofitProvider);
  }

  public static ArticleRepository provideConfigApi(NetworkModule instance, Retrofit retrofit) {
    ArticleRepository api = instance.createConfigApi(retrofit);
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
