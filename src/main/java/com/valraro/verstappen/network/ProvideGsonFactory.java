package com.valraro.verstappen.network;

import d.b.b.f_2;

import g.a.a;

/**
 * Yields a new f_2 from createGson on each get(), carrying that method's date pattern.
 */
public final class ProvideGsonFactory implements a {
  private final NetworkModule module;

  public ProvideGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public f_2 get() {
    return provideGson(module);
  }

  public static ProvideGsonFactory create(NetworkModule module) {
    return new ProvideGsonFactory(module);
  }

  public static f_2 provideGson(NetworkModule instance) {
    f_2 gson = instance.createGson();
    e.a.b_2.c(gson, "Cannot return null from a non-@Nullable @Provides method");
    return gson;
  }
}
