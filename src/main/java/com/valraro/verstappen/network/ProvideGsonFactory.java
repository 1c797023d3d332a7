/*
 * Provider for Gson backed by NetworkModule: get() delegates to provideGson, which calls
 * createGson and null-checks the result.
 */
package com.valraro.verstappen.network;

import com.google.gson.Gson;

import javax.inject.Provider;

/**
 * Yields a new Gson from createGson on each get(), carrying that method's date pattern.
 */
public final class ProvideGsonFactory implements Provider {
  private final NetworkModule module;

  public ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  /**
   * Does the same as calling the constructor directly.
   */
  public static ProvideGsonFactory create(NetworkModule module) {
    return new ProvideGsonFactory(module);
  }

  public static Gson provideGson(NetworkModule instance) {
    Gson gson = instance.createGson();
    // Throws a NullPointerException with this message if createGson returns null.
    dagger.internal.Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
    return gson;
  }
}
