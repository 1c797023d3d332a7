package com.valraro.verstappen.di;

import com.valraro.verstappen.helpers.LocalizedStrings;

import g.a.a;

/**
 * get() goes through the module each time, so every call yields a new LocalizedStrings instance.
 */
public final class ProvideConfigStorageFactory implements a {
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
    e.a.b_2.c(strings, "Cannot return null from a non-@Nullable @Provides method");
    return strings;
  }
}
