package com.valraro.verstappen.network;

import android.content.Context;

import g.a.a;

/**
 * Builds a new ImageCacher around the provided Context on every get(); no module is involved.
 */
public final class ContextErrorHandlerFactory implements a {
  private final a<Context> contextProvider;

  public ContextErrorHandlerFactory(a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageCacher get() {
    return provideContextErrorHandler(contextProvider.get());
  }

  public static ContextErrorHandlerFactory create(a<Context> contextProvider) {
    return new ContextErrorHandlerFactory(contextProvider);
  }

  public static ImageCacher provideContextErrorHandler(Context context) {
    return new ImageCacher(context);
  }
}
