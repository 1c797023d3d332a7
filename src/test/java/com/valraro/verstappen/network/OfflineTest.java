/*
 * Checks that the app can start from cached server answers when the server is down. It stops the
 * test server and starts through the splash screen, which gets the retry dialog. It then restarts
 * the server on the same port and retries, which shows the news and lets the calendar and travel
 * answers reach the cache. It stops the server again, resets the app and starts it anew. The
 * cached news, calendar and travel texts must then appear, and the finally block brings the server
 * back on its first port.
 */
package com.valraro.verstappen.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.valraro.verstappen.App;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

/**
 * The last good answers are served when the server can't be reached: a first start without cache
 * and server asks to retry; after one start online, a start offline shows the cached tabs.
 */
public class OfflineTest extends AppTestCase {

    @Test
    public void offlineStartShowsCachedTabs() throws Exception {
        // The port is read before stopping so the server can come back at the same address, which
        // the app's base URL still points to.
        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        try {
            MainActivity first = start();
            waitUntil("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog retry = ShadowDialog.getLatestDialog();
            // The message shows all texts of the dialog, so a failure reveals what it said
            // instead.
            assertTrue(texts(retry.getWindow().getDecorView()).toString(), texts(retry.getWindow().getDecorView()).contains("The app could not be loaded. Please try again."));

            // The server is back: the retry reaches the main screen, whose answers fill the cache.
            server.start(port);
            // android.R.id.button1 is the dialog's positive button, so this click is the user's
            // retry.
            retry.findViewById(android.R.id.button1).performClick();
            waitUntil("the news online", () -> shows(first, "Exclusive: a message to the fans"));
            SharedPreferences cache = first.getSharedPreferences("offline prefs repository", Context.MODE_PRIVATE);
            // Both cache keys must exist before the server stops again; otherwise the offline
            // start would lack the calendar or travel answers it is later asked to show.
            waitUntil("the calendar and travel fetched ahead", () -> cache.contains("calendarFeed") && cache.contains("travel"));
            server.stop();

            // A new start of the app, offline.
            clearSingletons();
            ((App) RuntimeEnvironment.getApplication()).onCreate();
            // After the singletons are cleared and the application's onCreate runs again, this
            // second launch cannot reuse in-memory answers from the first, so its texts must come
            // from the cache.
            MainActivity main = start();
            waitUntil("the cached news", () -> shows(main, "Exclusive: a message to the fans"));
            TabLayout tabs = main.findViewById(R.id.main_tab_layout);
            // Tabs 1 and 2 are Calendar and Travel; each select must load its page from the cache,
            // with no server behind it.
            tabs.getTabAt(1).select();
            waitUntil("the cached calendar", () -> shows(main, "Yas Marina Circuit"));
            tabs.getTabAt(2).select();
            waitUntil("the cached travel guide", () -> shows(main, "Grandstand A"));
        } finally {
            // Runs whether the test passed or failed, so later tests find the server running again
            // on its first port.
            server.stop();
            server.start(port);
        }
    }

    /**
     * Starts the app as a launcher would: the splash screen first, then MainActivity from the
     * intent the splash started.
     */
    private MainActivity start() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        return launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    private static boolean shows(MainActivity main, String text) {
        View screen = main.getWindow().getDecorView();
        // Matches substrings of every text on screen, so a title inside a longer text still
        // counts.
        return texts(screen).stream().anyMatch(t -> t.contains(text));
    }
}
