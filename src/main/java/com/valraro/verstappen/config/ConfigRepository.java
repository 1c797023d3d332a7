package com.valraro.verstappen.config;

import android.text.TextUtils;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.pojo.Config;
import com.valraro.verstappen.pojo.Language;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Loads the config once and keeps it in cachedConfig; later loadConfig calls return that object
 * without a request.
 */
public class ConfigRepository {

	private OfflineRepository configService;
	private LocalizedStrings configStorage;
	private ContentDataSource serverClock;
	private Config cachedConfig;

	public ConfigRepository(OfflineRepository configService, LocalizedStrings configStorage, ContentDataSource serverClock) {
		this.configService = configService;
		this.configStorage = configStorage;
		this.serverClock = serverClock;
	}

	/**
	 * Disabled wins over any update flag, and updateRequired counts only when updateAvailable is
	 * also set. An available update is cached, so the next loadConfig succeeds, and is thrown by
	 * extractConfig once the language step has run. A disabled or required config is never cached.
	 */
	private void validate(Config config) throws ConfigException {
		if (config.disabled) {
			throw new ConfigException(ConfigStatus.APP_DISABLED, config);
		}
		if (config.updateAvailable) {
			if (config.updateRequired) {
				throw new ConfigException(ConfigStatus.UPDATE_REQUIRED, config);
			}
		}
		cachedConfig = config;
	}

	private Observable<Map<String, String>> resolveLanguage(List<Language> languages) {
		// set default language when unknown
		if (TextUtils.isEmpty(NotificationPrefs.getLanguageKey())) {
			for (Language language : languages) {
				// Locale en_US becomes en-US before matching. The loop does not stop at a match,
				// so with duplicate codes the last one is stored.
				if (language.code.equals(Locale.getDefault().toString().replace('_', '-'))) {
					NotificationPrefs.setLanguageKey(language.code);
				}
			}
			if (TextUtils.isEmpty(NotificationPrefs.getLanguageKey())) {
				// With no locale match, the first language is used; an empty list throws
				// IndexOutOfBoundsException here.
				NotificationPrefs.setLanguageKey(languages.get(0).code);
			}
		}
		// get language map
		for (Language language : languages) {
			if (language.code.equals(NotificationPrefs.getLanguageKey())) {
				return configStorage.loadTranslations(language.lastUpdate);
			}
		}
		// Reached when the stored key matches none of the offered languages, e.g. one withdrawn
		// since: it is dropped, and a language is chosen again as on a first run.
		NotificationPrefs.setLanguageKey("");
		return resolveLanguage(languages);
	}

	private ObservableSource<Map<String, String>> toLanguageMap(Response<Config> r) throws Exception {
		return resolveLanguage(r.body().languages);
	}

	private Config extractConfig(Map map) throws Exception {
		// The translations map is ignored; validate set cachedConfig earlier in the same chain.
		if (cachedConfig.updateAvailable) {
			throw new ConfigException(ConfigStatus.UPDATE_AVAILABLE, cachedConfig);
		}
		return cachedConfig;
	}

	private void handleResponse(Response<Config> r) throws ConfigException {
		if (r.isSuccessful()) {
			Config config = r.body();
			// body() returns the same object as config, so these writes replace whatever flags the
			// server sent. Example: latestVersion 3080 sets updateAvailable, while requiredVersion
			// 3076 leaves updateRequired false.
			r.body().updateAvailable = config.latestVersion > 3076;
			r.body().updateRequired = config.requiredVersion > 3076;
			// The Date header is stored before validate, so it is kept even when validate throws.
			serverClock.setServerDate(r.headers().get("Date"));
			validate(config);
		} else {
			if (r.code() == 401) {
				serverClock.setServerDate(r.headers().get("Date"));
				throw new ConfigException(ConfigStatus.UNAUTHORIZED, r.body());
			} else {
				// Retrofit gives a null body for unsuccessful responses, so this exception carries
				// no config.
				throw new ConfigException(ConfigStatus.UNKNOWN, r.body());
			}
		}
	}

	/**
	 * Order matters: handleResponse must run before extractConfig, which reads the cachedConfig it
	 * leaves.
	 */
	private Observable<Config> fetchConfig() {
		return configService.getConfig()
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribeOn(Schedulers.io())
			.doOnNext(this::handleResponse)
			.flatMap(this::toLanguageMap)
			.map(this::extractConfig);
	}

	public Observable<Config> loadConfig() {
		if (cachedConfig != null) {
			return Observable.just(cachedConfig);
		} else {
			return fetchConfig();
		}
	}
}
