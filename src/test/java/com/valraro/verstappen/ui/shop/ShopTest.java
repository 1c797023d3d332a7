package com.valraro.verstappen.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.NavigationTarget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Shop tab loads the page its translation names, hands links to other hosts outside; the
 * Tickets tab opened offline shows the error layout, whose retry loads the page once online.
 */
public class ShopTest extends AppTestCase {

    @Test
    public void shopLoadsTranslatedPageAndTicketsRetryAfterOffline() throws Exception {
        File translations = new File(data, "translations.json");
        String shopUrl = server.getBaseUrl() + "shop/";
        String ticketsUrl = server.getBaseUrl() + "tickets/";
        Files.write(translations.toPath(), new String(Files.readAllBytes(translations.toPath()), StandardCharsets.UTF_8)
            .replace("https://example.com/shop", shopUrl).replace("https://example.com/tickets", ticketsUrl).getBytes(StandardCharsets.UTF_8));

        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = launch(MainActivity.class, MainActivity.Companion.createIntent(app, NavigationTarget.SHOP));
        waitUntil("the shop page", () -> main.findViewById(R.id.shop_webview) != null
            && shopUrl.equals(shadowOf((WebView) main.findViewById(R.id.shop_webview)).getLastLoadedUrl()));
        WebView shop = main.findViewById(R.id.shop_webview);
        assertEquals(View.GONE, main.findViewById(R.id.error_layout).getVisibility());

        // A link on the shop's host stays in the web view; one to another host opens outside.
        assertFalse(shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, server.getBaseUrl() + "shop/cart"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "https://example.com/checkout"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/checkout", outside.getDataString());
        // A link that no installed app opens leaves the shop as it is.
        shadowOf((Application) app).checkActivities(true);
        assertTrue(shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "unknownscheme:pay"));
        shadowOf((Application) app).checkActivities(false);
        // The remote page's script gets no reach into local files or other origins.
        assertFalse(shop.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(shop.getSettings().getAllowFileAccessFromFileURLs());

        // Offline, the Tickets tab shows the error layout and loads nothing.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitUntil("the tickets error layout", () -> main.findViewById(R.id.shop_webview) != shop && main.findViewById(R.id.shop_webview) != null);
        WebView tickets = main.findViewById(R.id.shop_webview);
        View error = main.findViewById(R.id.error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(tickets).getLastLoadedUrl());

        // Back online, retry hides the error layout and loads the page.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.findViewById(R.id.retry).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(ticketsUrl, shadowOf(tickets).getLastLoadedUrl());
    }
}
