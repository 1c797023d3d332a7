package com.valraro.verstappen.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.pojo.CalendarResponse;
import com.valraro.verstappen.ui.LayoutViewModel;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.NavigationTarget;
import com.valraro.verstappen.ui.ranking.FullRankingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The Calendar tab against three races (past, running, ahead): it opens on the running race with
 * its track info, results and agenda; the poster opens the fullscreen image; the swipe to the
 * past race logs it; a past year's full ranking lists that year's drivers in order, and the race
 * and qualifying rankings are titled with the year.
 */
public class CalendarTest extends AppTestCase {

    /** The sample calendar was made for this moment (2026-12-18 12:00 UTC): Abu Dhabi running. */
    private static final long SAMPLE_NOW = 1797595200L;

    /** Moves every date of the sample calendar by the same amount, so "now" falls where it did. */
    static JsonObject calendarRelativeToNow(File data) throws Exception {
        JsonObject calendar = JsonParser.parseReader(new FileReader(new File(data, "calendar.json"))).getAsJsonObject();
        long shift = System.currentTimeMillis() / 1000 - SAMPLE_NOW;
        for (JsonElement race : calendar.getAsJsonArray("calendar")) {
            shiftDates(race.getAsJsonObject(), shift);
            for (JsonElement session : race.getAsJsonObject().getAsJsonObject("raceInfo").getAsJsonArray("agenda")) {
                shiftDates(session.getAsJsonObject(), shift);
            }
        }
        return calendar;
    }

    private static void shiftDates(JsonObject item, long shift) {
        item.addProperty("startDate", item.get("startDate").getAsLong() + shift);
        item.addProperty("endDate", item.get("endDate").getAsLong() + shift);
    }

    /** A tall phone, so the full ranking's ten rows fit on screen. */
    @Test
    @Config(qualifiers = "h900dp")
    public void opensOnRunningRaceWithDetailsPosterAndFullRanking() throws Exception {
        JsonObject calendar = calendarRelativeToNow(data);
        JsonObject abuDhabi = calendar.getAsJsonArray("calendar").get(1).getAsJsonObject().getAsJsonObject("raceInfo");
        // A lap 1:07.091 slower than the record (1:25.637), and the poster's image as a local file.
        JsonObject slowLap = abuDhabi.getAsJsonArray("drivers").get(0).deepCopy().getAsJsonObject();
        slowLap.addProperty("duration", "2:32.728");
        abuDhabi.getAsJsonArray("drivers").add(slowLap);
        File image = new File(data, "track-abu.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        abuDhabi.addProperty("image", image.getAbsolutePath());
        Files.write(new File(data, "calendar.json").toPath(), calendar.toString().getBytes(StandardCharsets.UTF_8));

        MainActivity main = launch(MainActivity.class, MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), NavigationTarget.CALENDAR));
        View screen = main.getWindow().getDecorView();
        waitUntil("the calendar", () -> texts(screen).contains("2/3"));
        ViewPager posters = main.findViewById(R.id.calendar_pager);
        ViewPager details = main.findViewById(R.id.calendar_details_pager);
        assertEquals(1, posters.getCurrentItem());
        assertTrue(texts(screen).toString(), texts(screen).contains("Abu Dhabi"));

        // The running race has three pages: track info, results and agenda.
        assertEquals(3, details.getAdapter().getCount());
        details.setCurrentItem(1, false);
        waitUntil("the detail pages", () -> details.getChildCount() == 3);
        List<String> pages = texts(details);
        assertTrue(pages.toString(), pages.containsAll(Arrays.asList("Track info", "Yas Marina Circuit", "5.281km", "+0.000", "-2.125", "+1:07.091",
                "Results", "2025", "Team Alpha", "3 wins", "2 wins", "All sessions", "Practice 1", "Practice 2")));

        // The poster opens its image full screen.
        posterOf(posters, "Abu Dhabi Grand Prix").findViewById(R.id.calendar_poster_track_image).performClick();
        Intent fullscreen = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenCalendarPagerActivity.class.getName(), fullscreen.getComponent().getClassName());
        ImageView shown = launch(FullscreenCalendarPagerActivity.class, fullscreen).findViewById(R.id.calendar_page_image);
        // The placeholder is a shape; the loaded file comes as a bitmap.
        waitUntil("the fullscreen image", () -> shown.getDrawable() instanceof BitmapDrawable);

        // The past race has no agenda page, and its 2025 full ranking lists all ten in order.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        posters.setCurrentItem(0, false);
        waitUntil("the past race", () -> texts(screen).contains("1/3"));
        // The swipe logs the race it lands on.
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
                .anyMatch(log -> log.msg.contains("\"screen_title\":\"calendar | Qatar Grand Prix | circuit\"")));
        assertEquals(2, details.getAdapter().getCount());
        TrackResultsView year2025 = resultsOf(details, "2025");
        year2025.findViewById(R.id.show_ranking_container).performClick();
        FullRankingActivity ranking = launch(FullRankingActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = ranking.findViewById(R.id.ranking_recyclerview);
        waitUntil("the ranking", () -> rows.getChildCount() == 10);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(texts(rows.getChildAt(i)).toString());
        }
        JsonArray expected = JsonParser.parseReader(new FileReader(new File(data, "calendar-detail.json"))).getAsJsonArray()
                .get(1).getAsJsonObject().getAsJsonArray("ranking");
        for (int i = 0; i < 10; i++) {
            String driver = expected.get(i).getAsJsonObject().get("driver").getAsString();
            assertTrue(names.get(i), names.get(i).startsWith("[" + (i < 9 ? String.valueOf(i + 1) : "NC") + ", " + driver));
        }
        assertEquals("Race 2025", ((TextView) ranking.findViewById(R.id.ranking_title)).getText().toString());
        year2025.findViewById(R.id.show_qualification_container).performClick();
        FullRankingActivity qualifying = launch(FullRankingActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Qualifying 2025", ((TextView) qualifying.findViewById(R.id.ranking_title)).getText().toString());

        // Back on the tab after a language is picked on the News tab, the calendar reloads; a swipe
        // still logs its race once.
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getTabAt(0).select();
        waitUntil("the news tab", () -> main.findViewById(R.id.calendar_pager) == null);
        NotificationPrefs.setLanguageKey("nl");
        new ViewModelProvider(main).get(LayoutViewModel.class).updateLanguage("nl");
        CalendarViewModel model = new ViewModelProvider(main).get(CalendarViewModel.class);
        CalendarResponse english = model.getCalendar().getValue();
        tabs.getTabAt(1).select();
        waitUntil("the Dutch calendar", () -> model.getCalendar().getValue() != english && texts(screen).contains("2/3"));
        ShadowLog.clear();
        ((ViewPager) main.findViewById(R.id.calendar_pager)).setCurrentItem(0, false);
        waitUntil("the past race", () -> texts(screen).contains("1/3"));
        assertEquals(1, ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
                .filter(log -> log.msg.contains("\"screen_title\":\"calendar | Qatar Grand Prix | circuit\"")).count());
    }

    private static View posterOf(ViewPager posters, String title) {
        for (int i = 0; i < posters.getChildCount(); i++) {
            if (texts(posters.getChildAt(i)).contains(title)) {
                return posters.getChildAt(i);
            }
        }
        throw new AssertionError("no poster " + title);
    }

    private static TrackResultsView resultsOf(ViewPager details, String year) {
        for (int i = 0; i < details.getChildCount(); i++) {
            if (details.getChildAt(i) instanceof ResultsInfoView) {
                ResultsInfoView results = (ResultsInfoView) details.getChildAt(i);
                View container = results.findViewById(R.id.track_year_container);
                for (int j = 0; j < ((android.view.ViewGroup) container).getChildCount(); j++) {
                    View row = ((android.view.ViewGroup) container).getChildAt(j);
                    if (texts(row).contains(year)) {
                        return (TrackResultsView) row;
                    }
                }
            }
        }
        throw new AssertionError("no results of " + year);
    }
}
