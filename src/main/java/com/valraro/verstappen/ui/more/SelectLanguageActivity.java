/*
 * Lists the languages from the config and applies the one the user picks. onCreate loads the
 * config and shows the language names. A tap calls selectLanguage, which stores the new key and
 * logs the change. It also clears the offline cache and then waits for the new translations before
 * close. Both disposables are held in one CompositeDisposable, so onDestroy drops any result still
 * pending.
 */
package com.valraro.verstappen.ui.more;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.notifications.FirebaseMessagingService;
import com.valraro.verstappen.pojo.Language;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Lists the languages of the config. Picking one stores its key, moves the push topic, loads its
 * translations and returns RESULT_OK, so MainActivity reloads in the new language.
 */
public class SelectLanguageActivity extends AppCompatActivity {
  @Inject
  LocalizedStrings strings;
  @Inject
  ConfigRepository configRepository;
  @Inject
  AnalyticsTracker analyticsTracker;
  @Inject
  OfflineRepository dataRepository;

  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fields are injected before the config is loaded with configRepository below.
    ComponentHolder.get().inject(this);
    setContentView(R.layout.activity_select_language);

    ((TextView) findViewById(R.id.select_language_title)).setText(getIntent().getStringExtra("title intent"));
    ListView list = findViewById(R.id.select_language_list);
    disposables.add(configRepository.loadConfig()
        .subscribe(config -> showLanguages(list, config.languages), error -> finish()));
  }

  private void showLanguages(ListView list, List<Language> languages) {
    List<String> names = new ArrayList<>();
    // Names are added in the same order as the languages, so a tapped position maps back to its
    // Language.
    for (Language language : languages) {
      names.add(language.name);
    }
    list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    list.setOnItemClickListener((parent, view, position, id) -> selectLanguage(languages.get(position)));
  }

  private void selectLanguage(Language language) {
    // Read before the key is overwritten, for the analytics call and the topic call.
    String previousKey = NotificationPrefs.getLanguageKey();
    NotificationPrefs.setLanguageKey(language.code);
    analyticsTracker.logSettingAdjust("language", previousKey, language.code);
    // The topic call runs only when general notifications are enabled.
    if (NotificationPrefs.isGeneralNotificationsEnabled()) {
      FirebaseMessagingService.NotificationHelper.subscribe(previousKey);
    }
    // The offline copies are in the previous language.
    dataRepository.clearCache();

    // Returns once the new language's translations are in, or failed to load.
    disposables.add(strings.fetchTranslations(language.lastUpdate)
        .subscribe(translations -> close(), error -> close()));
  }

  /**
   * Called on success and on error alike, so the caller gets RESULT_OK even when the translations
   * failed to load.
   */
  private void close() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected void onDestroy() {
    // Disposing drops a pending config or translation result, so showLanguages and close do not
    // run after the activity is gone.
    disposables.dispose();
    super.onDestroy();
  }
}
