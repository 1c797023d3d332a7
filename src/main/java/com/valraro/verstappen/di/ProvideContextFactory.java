/*
 * Supplies the AppModule's Context on each get(). Because getContext returns the stored App, every
 * call gives back that same App object.
 */
package com.valraro.verstappen.di;

import android.content.Context;

import javax.inject.Provider;

public final class ProvideContextFactory implements Provider {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ProvideContextFactory create(AppModule module) {
    return new ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule instance) {
    Context context = instance.getContext();
    // Fails fast here if the module was built with a null App.
    dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
