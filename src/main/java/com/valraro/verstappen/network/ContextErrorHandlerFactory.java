/*
 * Builds an ImageCacher from a Context taken from the injected provider. Unlike the module-backed
 * factories, it constructs the object itself and has no null check. Each get() fetches the Context
 * again and creates a new ImageCacher.
 */
package com.valraro.verstappen.network;

import android.content.Context;

import javax.inject.Provider;

public final class ContextErrorHandlerFactory implements Provider {
  private final Provider<Context> contextProvider;

  public ContextErrorHandlerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageCacher get() {
    return provideContextErrorHandler(contextProvider.get());
  }

  public static ContextErrorHandlerFactory create(Provider<Context> contextProvider) {
    return new ContextErrorHandlerFactory(contextProvider);
  }

  public static ImageCacher provideContextErrorHandler(Context context) {
    return new ImageCacher(context);
  }
}
