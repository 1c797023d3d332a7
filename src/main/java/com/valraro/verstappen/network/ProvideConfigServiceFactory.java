/*
 * Assembles an OfflineRepository from four dependencies: the ArticleRepository API, a Gson, a
 * Context and an ImageCacher. get() draws one value from each provider and passes them to the
 * constructor through provideConfigService. Nothing is kept, so each get() builds a new
 * repository.
 */
package com.valraro.verstappen.network;

import android.content.Context;

import com.valraro.verstappen.api.ArticleRepository;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class ProvideConfigServiceFactory implements Provider {
  /**
   * Unlike the module-backed factories, this one holds no module; all of its inputs come from
   * providers.
   */
  private final Provider<ArticleRepository> configApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ImageCacher> errorHandlerProvider;

  public ProvideConfigServiceFactory(Provider<ArticleRepository> configApiProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider,
      Provider<ImageCacher> errorHandlerProvider) {
    this.configApiProvider = configApiProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public OfflineRepository get() {
    // Providers are called in argument order, starting with the API; an exception from any of them
    // stops the build before the constructor runs.
    return provideConfigService(configApiProvider.get(), gsonProvider.get(), contextProvider.get(), errorHandlerProvider.get());
  }

  public static ProvideConfigServiceFactory create(Provider<ArticleRepository> configApiProvider,
      Provider<Gson> gsonProvider, Provider<Context> contextProvider,
      Provider<ImageCacher> errorHandlerProvider) {
    return new ProvideConfigServiceFactory(configApiProvider, gsonProvider, contextProvider, errorHandlerProvider);
  }

  /**
   * There is no Preconditions.checkNotNull step here, because a constructor result is never null.
   */
  public static OfflineRepository provideConfigService(ArticleRepository configApi,
      Gson gson, Context context, ImageCacher errorHandler) {
    return new OfflineRepository(configApi, gson, context, errorHandler);
  }
}
