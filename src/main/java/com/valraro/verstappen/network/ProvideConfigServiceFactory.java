package com.valraro.verstappen.network;

import android.content.Context;

import com.valraro.verstappen.api.ArticleRepository;

import d.b.b.f_2;

import g.a.a;

/**
 * Unlike the module-backed factories, this one has no module and calls the OfflineRepository
 * constructor directly.
 */
public final class ProvideConfigServiceFactory implements a {
  private final a<ArticleRepository> configApiProvider;

  private final a<f_2> gsonProvider;

  private final a<Context> contextProvider;

  private final a<ImageCacher> errorHandlerProvider;

  public ProvideConfigServiceFactory(a<ArticleRepository> configApiProvider,
      a<f_2> gsonProvider, a<Context> contextProvider,
      a<ImageCacher> errorHandlerProvider) {
    this.configApiProvider = configApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public OfflineRepository get() {
    return provideConfigService(configApiProvider.get(), gsonProvider.get(), contextProvider.get(), errorHandlerProvider.get());
  }

  public static ProvideConfigServiceFactory create(a<ArticleRepository> configApiProvider,
      a<f_2> gsonProvider, a<Context> contextProvider,
      a<ImageCacher> errorHandlerProvider) {
    return new ProvideConfigServiceFactory(configApiProvider, gsonProvider, contextProvider, errorHandlerProvider);
  }

  /**
   * There is no e.a.b_2.c step here, because a constructor result is never null.
   */
  public static OfflineRepository provideConfigService(ArticleRepository configApi,
      f_2 gson, Context context, ImageCacher errorHandler) {
    return new OfflineRepository(configApi, gson, context, errorHandler);
  }
}
