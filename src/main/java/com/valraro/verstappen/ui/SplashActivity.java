package com.valraro.verstappen.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.ContentItem;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Launcher. Opens MainActivity; when started with an article url (push notification), the article
 * is fetched first and handed on, so MainActivity opens it on top of the news page.
 */
public class SplashActivity extends AppCompatActivity {
  @Inject
  ArticleRepository articleRepository;
  @Inject
  ConfigRepository configRepository;
  @Inject
  LocalizedStrings strings;

  private Disposable disposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ComponentHolder.get().inject(this);

    // An article url ends in .../news/<id>; any other url, or none, just opens the app.
    String url = getIntent().getStringExtra("url");
    List<String> segments = url == null ? null : Uri.parse(url).getPathSegments();
    if (segments == null || segments.size() < 2 || !"news".equals(segments.get(segments.size() - 2))) {
      openMain(null);
      return;
    }

    // The config comes first: it sets the language key on a first start.
    String articleId = segments.get(segments.size() - 1);
    disposable = configRepository.loadConfig()
        .observeOn(Schedulers.io())
        .flatMap(config -> articleRepository.getNewsItem(NotificationPrefs.getLanguageKey(), articleId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::openMain, error -> openMain(null));
  }

  private void openMain(ContentItem contentItem) {
    Intent intent = MainActivity.Companion.createIntent(this, NavigationTarget.NEWS);
    if (contentItem != null) {
      intent.putExtra("contentitem", contentItem);
    }
    startActivity(intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    if (disposable != null) {
      disposable.dispose();
    }
    super.onDestroy();
  }
}
