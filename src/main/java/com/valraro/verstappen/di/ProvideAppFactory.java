package com.valraro.verstappen.di;

import com.valraro.verstappen.App;

import javax.inject.Provider;

/**
 * Every get() returns the App held by the module, after passing it to Preconditions.checkNotNull with the non-null
 * message.
 */
public final class ProvideAppFactory implements Provider {
  private final AppModule module;

  public ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideApp(module);
  }

  public static ProvideAppFactory create(AppModule module) {
    return new ProvideAppFactory(module);
  }

  public static App provideApp(AppModule instance) {
    App app = instance.getApp();
    dagger.internal.Preconditions.checkNotNull(app, "Cannot return null from a non-@Nullable @Provides method");
    return app;
  }
}
