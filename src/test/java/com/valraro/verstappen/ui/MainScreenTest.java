/*
 * Checks the main screen's tabs against config.json. One test selects each tab in turn and checks
 * which fragment fills the container. One turns travelTabEnabled off in the config before launch.
 * One starts on Calendar and presses back. The start helper builds the intent for a
 * NavigationTarget and waits until tabs exist and a fragment is shown. shown and describe read the
 * fragment in R.id.fragment_container, and tabTitles reads the tab texts, so the tests compare
 * plain strings.
 */
package com.valraro.verstappen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.ShortcutManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.calendar.CalendarFragment;
import com.valraro.verstappen.ui.news.NewsFragment;
import com.valraro.verstappen.ui.shop.ShopFragment;
import com.valraro.verstappen.ui.travel.TravelFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tabs follow the config, open their pages, and back leads to News. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void tabsFollowConfigAndOpenTheirPages() {
        MainActivity main = start(NavigationTarget.NEWS);
        assertEquals(Arrays.asList("News", "Calendar", "Travel", "Shop", "Tickets"), tabTitles(main));
        // One dynamic shortcut is expected per tab, so five here.
        assertEquals(5, main.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        // The last two tabs use the same fragment class and differ only by their ls_url argument,
        // which describe appends.
        List<String> pages = Arrays.asList("NewsFragment", "CalendarFragment", "TravelFragment", "ShopFragment shop_url", "ShopFragment travel_url");
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Going from the last tab back to the first means each select leaves the page shown
        // before; going forward would begin by selecting News, which is already shown.
        for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
            tabs.getTabAt(i).select();
            String page = pages.get(i);
            // Waiting for the view too ensures the page was created, not just added.
            waitUntil(page, () -> page.equals(describe(shown(main))) && shown(main).getView() != null);
        }
    }

    @Test
    public void travelTabHiddenWhenConfigSaysSo() throws Exception {
        File config = new File(data, "config.json");
        // The replacement needs the exact spacing of the file; if it finds nothing, the config is
        // unchanged and the title check fails listing Travel.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8")
                .replace("\"travelTabEnabled\": true", "\"travelTabEnabled\": false").getBytes("UTF-8"));
        MainActivity main = start(NavigationTarget.NEWS);
        assertEquals(Arrays.asList("News", "Calendar", "Shop", "Tickets"), tabTitles(main));
    }

    @Test
    public void calendarIntentOpensCalendarAndBackReturnsToNews() {
        MainActivity main = start(NavigationTarget.CALENDAR);
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        waitUntil("the calendar page", () -> shown(main) instanceof CalendarFragment);
        // The CALENDAR target must also select the matching tab, index 1, not just show its page.
        assertEquals(1, tabs.getSelectedTabPosition());
        main.onBackPressed();
        waitUntil("the news page", () -> shown(main) instanceof NewsFragment);
        assertEquals(0, tabs.getSelectedTabPosition());
        // Back from Calendar returns to News instead of closing the activity.
        assertFalse(main.isFinishing());
    }

    private MainActivity start(NavigationTarget page) {
        MainActivity main = launch(MainActivity.class, MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), page));
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Both conditions are needed: tabs come from the config, and the fragment is attached
        // afterwards.
        waitUntil("the tabs", () -> tabs.getTabCount() > 0 && shown(main) != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String describe(Fragment page) {
        // Pages without arguments give just the class name. Otherwise ls_url is appended, so a
        // shop page whose ls_url is shop_url gives "ShopFragment shop_url", and a missing key
        // gives "null".
        return page.getClass().getSimpleName() + (page.getArguments() == null ? "" : " " + page.getArguments().getString("ls_url"));
    }

    private static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a missing tab text into "null" instead of throwing, so a
            // mismatch shows in the assertion's message.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
