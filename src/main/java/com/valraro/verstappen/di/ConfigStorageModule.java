/*
 * Creates a new LocalizedStrings on each call, with no dependencies.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.helpers.LocalizedStrings;

public class ConfigStorageModule {

	protected LocalizedStrings createConfigStorage() {
		return new LocalizedStrings();
	}
}
