/*
 * Wraps ConfigStorageModule as a Provider. Each get() goes through provideConfigStorage, which
 * asks the module for a LocalizedStrings and rejects null, so every call returns a new instance.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.helpers.LocalizedStrings;

import javax.inject.Provider;

public final class ProvideConfigStorageFactory implements Provider {
  private final ConfigStorageModule module;

  public ProvideConfigStorageFactory(ConfigStorageModule module) {
    this.module = module;
  }

  @Override
  public LocalizedStrings get() {
    return provideConfigStorage(module);
  }

  public static ProvideConfigStorageFactory create(ConfigStorageModule module) {
    return new ProvideConfigStorageFactory(module);
  }

  public static LocalizedStrings provideConfigStorage(ConfigStorageModule instance) {
    LocalizedStrings strings = instance.createConfigStorage();
    // checkNotNull throws a NullPointerException with this message when the module returns null.
    dagger.internal.Preconditions.checkNotNull(strings, "Cannot return null from a non-@Nullable @Provides method");
    return strings;
  }
}
