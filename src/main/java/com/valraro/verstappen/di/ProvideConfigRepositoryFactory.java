/*
 * Supplies ConfigRepository instances for injection. get() takes one value from each of the three
 * dependency providers and passes them, with the module, to provideConfigRepository, which calls
 * createConfigRepository and rejects a null result. No instance is kept, so each get() yields a
 * new repository whose config cache starts empty.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;

import javax.inject.Provider;

public final class ProvideConfigRepositoryFactory implements Provider {
  private final ConfigModule module;

  private final Provider<OfflineRepository> configServiceProvider;

  private final Provider<LocalizedStrings> configStorageProvider;

  private final Provider<ContentDataSource> serverClockProvider;

  public ProvideConfigRepositoryFactory(ConfigModule module,
      Provider<OfflineRepository> configServiceProvider,
      Provider<LocalizedStrings> configStorageProvider,
      Provider<ContentDataSource> serverClockProvider) {
    this.module = module;
    this.configServiceProvider = configServiceProvider;
    this.configStorageProvider = configStorageProvider;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public ConfigRepository get() {
    // All three providers are called first, in argument order, and then the module; if any
    // provider throws, no repository is built.
    return provideConfigRepository(module, configServiceProvider.get(), configStorageProvider.get(), serverClockProvider.get());
  }

  public static ProvideConfigRepositoryFactory create(ConfigModule module,
      Provider<OfflineRepository> configServiceProvider,
      Provider<LocalizedStrings> configStorageProvider,
      Provider<ContentDataSource> serverClockProvider) {
    return new ProvideConfigRepositoryFactory(module, configServiceProvider, configStorageProvider, serverClockProvider);
  }

  /**
   * The static form lets a caller that already holds the three values build a repository without a
   * factory instance.
   */
  public static ConfigRepository provideConfigRepository(ConfigModule instance,
      OfflineRepository configService, LocalizedStrings configStorage, ContentDataSource serverClock) {
    ConfigRepository repository = instance.createConfigRepository(configService, configStorage, serverClock);
    // The module result goes to Preconditions.checkNotNull with the non-null message before it is returned.
    dagger.internal.Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }
}
