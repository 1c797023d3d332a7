package com.valraro.verstappen.network;

import com.valraro.verstappen.api.ArticleRepository;

import g.a.a;

import retrofit2.Retrofit;

/**
 * Builds a new ArticleRepository from the provided Retrofit on each get(); the module only calls
 * retrofit.create.
 */
public final class ProvideConfigApiFactory implements a {
  private final NetworkModule module;

  private final a<Retrofit> retrofitProvider;

  public ProvideConfigApiFactory(NetworkModule module, a<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ArticleRepository get() {
    return provideConfigApi(module, retrofitProvider.get());
  }

  public static ProvideConfigApiFactory create(NetworkModule module,
      a<Retrofit> retrofitProvider) {
    return new ProvideConfigApiFactory(module, retrofitProvider);
  }

  public static ArticleRepository provideConfigApi(NetworkModule instance, Retrofit retrofit) {
    ArticleRepository api = instance.createConfigApi(retrofit);
    e.a.b_2.c(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
