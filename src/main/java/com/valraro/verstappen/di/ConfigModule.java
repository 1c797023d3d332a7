/*
 * Builds a ConfigRepository from its three collaborators. Each call makes a new repository, so its
 * cached config lives only with whoever holds that instance.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;

public class ConfigModule {

	protected ConfigRepository createConfigRepository(OfflineRepository configService, LocalizedStrings configStorage, ContentDataSource serverClock) {
		return new ConfigRepository(configService, configStorage, serverClock);
	}
}
