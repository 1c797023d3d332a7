/*
 * Holds a key-to-text translation map, first read from the "ls.json" cache at construction and
 * later replaced by maps fetched for the current language key. loadTranslations reuses the map in
 * memory when the requested timestamp is no newer than the stored one. Otherwise it calls
 * fetchTranslations, whose stream stores the timestamp, swaps in the map, publishes it and
 * rewrites the cache on each result. The translate methods read the current map and return the key
 * itself when a key is missing.
 */
package com.valraro.verstappen.helpers;

import com.valraro.verstappen.App;
import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.JsonFileStorage;
import com.valraro.verstappen.livedata.Prefs;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;

public class LocalizedStrings {
    private BehaviorSubject<Map<String, String>> translationsSubject;
    ArticleRepository languageRepository;
    com.google.gson.Gson gson;
    private Map<String, String> translations;

    public LocalizedStrings() {
        // Injection runs before the cache is read, so the dependency fields are set from the
        // start.
        ComponentHolder.get().injectLocalizedStrings(this);
        loadCachedTranslations();
    }

    private void saveTranslations(long timestamp, Map<String, String> translations) throws Exception {
        // The timestamp is stored before the map is replaced, and the cache file is written last.
        Prefs.putLong("pref_language_ts", timestamp);
        this.translations = translations;

        translationsSubject.onNext(this.translations);
        cacheTranslations(this.translations);
    }

    private void loadCachedTranslations() {
        // translations is null when nothing was cached, and translateOrDefault checks for that
        // case.
        translations = JsonFileStorage.load(App.getInstance(), Map.class, "ls.json");
        translationsSubject = BehaviorSubject.create();
    }

    private void cacheTranslations(Map<String, String> translations) {
        JsonFileStorage.save(App.getInstance(), translations, "ls.json");
    }

    public Observable<Map<String, String>> fetchTranslations(long timestamp) {
        return languageRepository
                .getLiveStatus(NotificationPrefs.getLanguageKey())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> this.saveTranslations(timestamp, result));
    }

    public String translate(String key) {
        if (translations.containsKey(key)) {
            // Removes every backslash from the stored text; for example a stored value it\'s comes
            // back as it's.
            return translations.get(key).replace("\\", "");
        }

        Timber.i("key %s does not exist", key);
        return key;
    }

    public String translateFormatted(String key, Object... parameters) {
        if (translations.containsKey(key)) {
            try {
                // For example a template "%d races" with the argument 3 gives "3 races"; if the
                // arguments do not match the template, the key is returned instead.
                return String.format(Locale.getDefault(), translations.get(key), parameters);
            }

            catch (IllegalFormatException e) {
                Timber.e(e, "format in string with key: %s does not match provided parameters", key);
                return key;
            }
        }

        Timber.i("key: %s does not exist", key);
        return key;
    }

    public String translateOrDefault(String key, int resId) {
        // While no map has been loaded, the Android string resource is used instead of the key.
        if (translations != null) {
            return translate(key);
        }

        return App.getInstance().getString(resId);
    }

    public Observable<Map<String, String>> loadTranslations(long timestamp) {
        // With a stored timestamp of 500, a request for 400 or 500 reuses the map in memory and a
        // request for 600 fetches again; with no map loaded, a fetch always happens.
        if (timestamp <= Prefs.getLong("pref_language_ts", 0L) && translations != null) {
            // The in-memory map is also pushed to the subject, so its subscribers are told even
            // when no fetch happens.
            translationsSubject.onNext(translations);
            return Observable.just(translations);
        }

        else {
            return fetchTranslations(timestamp);
        }
    }
}
