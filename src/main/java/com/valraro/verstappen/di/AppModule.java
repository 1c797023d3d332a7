/*
 * Hands out one stored App, both as the App itself and as its Android Context.
 */
package com.valraro.verstappen.di;

import android.content.Context;

import com.valraro.verstappen.App;

public class AppModule {

	private final App app;

	public AppModule(App app) {
		this.app = app;
	}

	protected App getApp() {
		return app;
	}

	protected Context getContext() {
		return app;
	}
}
