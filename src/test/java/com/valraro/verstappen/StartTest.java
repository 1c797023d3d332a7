/*
 * Robolectric tests that drive the app's start from SplashActivity into MainActivity against the
 * local content server from AppTestCase. Each test launches the splash, takes the intent it
 * started, launches that intent as the main screen, then polls with waitUntil until the expected
 * text, dialog or started activity appears. Two tests edit the copied config.json before launch
 * using plain string replacement, so they depend on the exact spacing of those keys in the sample
 * file.
 */
package com.valraro.verstappen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.SplashActivity;
import com.valraro.verstappen.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The start through App: the launcher leads to the main screen with the sample news. Also the
 * README's start command: it prints what the main screen shows. The disabled and the optional update
 * dialogs, and a push url. The retry dialog with the server stopped, and a retry once it is back,
 * are in OfflineTest.
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsMainScreenWithNews() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The started intent is read with no waiting, as in the two config tests. The language and
        // push tests poll for it first with peekNextStartedActivity before taking it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = launch(MainActivity.class, next);
        // Here each text is checked with contains, so the headline may sit inside a longer text
        // view. The later test uses the list's contains, which needs an exact match.
        waitUntil("the news feed", () -> texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Exclusive: a message to the fans")));
        List<String> screen = texts(main.getWindow().getDecorView());
        // Prints one visible text per line, indented, in layout order.
        System.out.println("Main screen shows:\n  " + String.join("\n  ", screen));
        assertTrue(screen.toString(), screen.contains("News"));
        // The start registers the push and the reminder channels.
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for an id that was never registered, so each
        // assertion checks one channel id the start must create.
        assertNotNull(notifications.getNotificationChannel("2"));
        assertNotNull(notifications.getNotificationChannel("notificationReminder"));
    }

    @Test
    public void disabledConfigShowsDisabledDialog() throws Exception {
        File config = new File(data, "config.json");
        // The replacements are literal. If the sample file spelled "disabled": false with other
        // spacing, nothing would change, and the test would time out waiting for the dialog.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8")
                .replace("\"disabled\": false", "\"disabled\": true")
                .replace("\"disabledReason\": \"\"", "\"disabledReason\": \"Closed for the winter\"").getBytes("UTF-8"));
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // Both conditions are checked because a dialog can exist before it is showing.
        waitUntil("the disabled dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), texts(dialog.getWindow().getDecorView()).contains("Closed for the winter"));
        // button2 is the negative button of the dialog. The test then expects the main activity to
        // finish.
        dialog.findViewById(android.R.id.button2).performClick();
        waitUntil("close to finish the app", main::isFinishing);
    }

    /** A first run with an optional update: Close on its dialog goes on to the app, in English. */
    @Test
    public void optionalUpdateCloseGoesOnToTheApp() throws Exception {
        File config = new File(data, "config.json");
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8")
                .replace("\"latestVersion\": 3076", "\"latestVersion\": 3080").getBytes("UTF-8"));
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitUntil("the news feed", () -> texts(main.getWindow().getDecorView()).contains("Exclusive: a message to the fans"));
        // No language was stored before this run, so after Close the stored key is expected to be
        // "en".
        assertEquals("en", NotificationPrefs.getLanguageKey());
        assertTrue(texts(main.getWindow().getDecorView()).contains("News"));
    }

    /** A language kept from an earlier run that the server no longer offers gives way to an offered one. */
    @Test
    public void withdrawnLanguageStartsInAnOfferedOne() {
        // Storing "fr" before launch stands in for a language kept from an earlier run.
        NotificationPrefs.setLanguageKey("fr");
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitUntil("the news feed", () -> texts(main.getWindow().getDecorView()).contains("Exclusive: a message to the fans"));
        assertEquals("en", NotificationPrefs.getLanguageKey());
    }

    @Test
    public void pushUrlOpensItsArticle() {
        // The link travels as the "url" extra on the intent that opens the splash.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("url", "https://example.com/news/1023");
        SplashActivity splash = launch(SplashActivity.class, push);
        // The splash starts the main screen only after fetching the article, so the test waits for
        // the started intent instead of reading it at once.
        waitUntil("the article fetched", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitUntil("the article opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // MainActivity passes the opened article to NewsDetailActivity as the parcelable
        // "contentitem". The expected title is the one the sample data holds for that link.
        ContentItem item = article.getParcelableExtra("contentitem");
        assertEquals("Photo gallery: Qatar weekend", item.title);
    }
}
