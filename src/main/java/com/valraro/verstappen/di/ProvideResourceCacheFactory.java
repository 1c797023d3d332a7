/*
 * Provider for LinkOpener backed by ResourceModule. get() routes through provideResourceCache,
 * which calls createResourceCache and checks the result for null; that method builds a fresh
 * LinkOpener each time, so none is shared between calls.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.helpers.LinkOpener;

import javax.inject.Provider;

public final class ProvideResourceCacheFactory implements Provider {
  private final ResourceModule module;

  public ProvideResourceCacheFactory(ResourceModule module) {
    this.module = module;
  }

  @Override
  public LinkOpener get() {
    return provideResourceCache(module);
  }

  /**
   * Does the same as calling the constructor directly.
   */
  public static ProvideResourceCacheFactory create(ResourceModule module) {
    return new ProvideResourceCacheFactory(module);
  }

  public static LinkOpener provideResourceCache(ResourceModule instance) {
    LinkOpener opener = instance.createResourceCache();
    dagger.internal.Preconditions.checkNotNull(opener, "Cannot return null from a non-@Nullable @Provides method");
    return opener;
  }
}
