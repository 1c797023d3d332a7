/*
 * Each test seeds five articles, runs MainActivity until the feed shows the newest one, stops the
 * test server and places a widget through ShadowAppWidgetManager, so its first load fails and the
 * no-internet overlay shows. The server is then restarted on its old port and the overlay is
 * clicked, after which the widget's view is polled for its content: a countdown to the next
 * session, one article that steps down, or a list of five rows. All reads go through getViewFor on
 * the widget id.
 */
package com.valraro.verstappen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The three home-screen widgets, placed after the app has run once: each shows the error overlay
 * while the server is down, and its retry tap shows the content once the server is back.
 */
public class WidgetTest extends AppTestCase {

    /**
     * Epoch seconds fixed when the test instance is built; article dates and race times are
     * offsets from it, so relative labels stay predictable.
     */
    private final long now = System.currentTimeMillis() / 1000;
    private Context app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void fiveArticles() throws Exception {
        // Article i is dated i hours before now, so Article 1 is the newest and reads 1h ago; the
        // last entry closes the array instead of adding a comma.
        StringBuilder news = new StringBuilder("[");
        for (int i = 1; i <= 5; i++) {
            news.append(String.format("{\"id\":%d,\"displayType\":\"normal\",\"contentType\":\"news\",\"title\":\"Article %d\",\"text\":\"t\",\"image\":\"http://127.0.0.1/sample/%d.jpg\",\"timestamp\":%d,\"media\":[]}%s",
                i, i, i, now - i * 3600, i < 5 ? "," : "]"));
        }
        write("news.json", news.toString());
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @Test
    public void countdownShowsNextSessionOfRaceAhead() throws Exception {
        // The app runs once while the calendar can't be had, so nothing is cached.
        new File(data, "calendar.json").delete();
        startAppThenStopServer();
        int id = widgets.createWidget(CountdownWidgetProvider.class, R.layout.countdown_widget);
        waitForErrorOverlay(id);

        // Worked example: 2 days plus 210 minutes is 185400 seconds ahead, inside the second
        // race's window of 100000 to 400000 seconds ahead. Less the test's elapsed time, about 2
        // days and 3.5 hours remain, so days read 2 and hours read 3. The first race ended 700000
        // seconds ago.
        long session = now + TimeUnit.DAYS.toSeconds(2) + TimeUnit.MINUTES.toSeconds(210);
        write("calendar.json", "{\"calendar\":[" + race("Past Grand Prix", now - 900_000, now - 700_000, "Race", now - 710_000)
            + "," + race("Test Grand Prix", now + 100_000, now + 400_000, "Practice 1", session) + "],\"tires\":[]}");
        restartServerAndTapRetry(id);
        waitUntil("the countdown", () -> text(id, R.id.countdown_title).equals("Test Grand Prix"));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.error_overlay).getVisibility());
        assertEquals("2", text(id, R.id.countdown_days));
        assertEquals("3", text(id, R.id.countdown_hours));
        assertEquals("hrs", text(id, R.id.countdown_hours_text));
        assertTrue(text(id, R.id.countdown_event_name).startsWith("Practice 1, "));
    }

    @Test
    public void newsWidgetShowsFirstArticleAndStepsDown() throws Exception {
        startAppThenStopServer();
        int id = widgets.createWidget(NewsWidgetProvider.class, R.layout.news_widget_full_image);
        waitForErrorOverlay(id);

        restartServerAndTapRetry(id);
        waitUntil("the first article", () -> text(id, R.id.news_widget_title).equals("Article 1"));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.error_overlay).getVisibility());
        assertEquals("1h ago", text(id, R.id.news_widget_date));

        // The down control moves one article further along the feed, so the title changes from
        // Article 1 to Article 2.
        widgets.getViewFor(id).findViewById(R.id.widget_down).performClick();
        waitUntil("the second article", () -> text(id, R.id.news_widget_title).equals("Article 2"));
    }

    @Test
    public void listWidgetFactoryYieldsFiveArticles() throws Exception {
        // A launcher applies the list adapter within its host view; Robolectric's reapply has none.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        startAppThenStopServer();
        int id = widgets.createWidget(SmallNewsWidgetProvider.class, R.layout.news_widget_list);
        waitForErrorOverlay(id);

        restartServerAndTapRetry(id);
        // The adapter is null until the list's remote adapter has been applied, hence the null
        // check before counting rows.
        waitUntil("the list", () -> {
            Adapter adapter = ((ListView) widgets.getViewFor(id).findViewById(R.id.widget_listview)).getAdapter();
            return adapter != null && adapter.getCount() == 5;
        });
        ListView list = widgets.getViewFor(id).findViewById(R.id.widget_listview);
        List<String> titles = new ArrayList<>();
        // The factory loads each row's image blocking, as on the list service's binder thread.
        ExecutorService binder = Executors.newSingleThreadExecutor();
        for (int i = 0; i < 5; i++) {
            // position is copied into an effectively final local so the lambda can capture it; get
            // waits for each row and rethrows a factory failure wrapped in ExecutionException.
            int position = i;
            View row = binder.submit(() -> list.getAdapter().getView(position, null, list)).get();
            titles.add(((TextView) row.findViewById(R.id.news_widget_title)).getText().toString());
        }
        binder.shutdown();
        assertEquals(List.of("Article 1", "Article 2", "Article 3", "Article 4", "Article 5"), titles);
    }

    /**
     * One calendar entry whose agenda holds a single session lasting an hour from sessionStart,
     * with empty driver and year lists.
     */
    private static String race(String title, long start, long end, String session, long sessionStart) {
        return String.format("{\"title\":\"%s\",\"startDate\":%d,\"endDate\":%d,\"flag\":\"http://127.0.0.1/sample/flag.png\","
            + "\"raceInfo\":{\"drivers\":[],\"years\":[],\"agenda\":[{\"title\":\"%s\",\"startDate\":%d,\"endDate\":%d}]}}",
            title, start, end, session, sessionStart, sessionStart + 3600);
    }

    /**
     * The server stops only once the feed has shown Article 1, so the app has run once with data
     * and any widget placed afterwards meets a stopped server.
     */
    private void startAppThenStopServer() {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        waitUntil("the news feed", () -> texts(main.getWindow().getDecorView()).contains("Article 1"));
        server.stop();
    }

    private void waitForErrorOverlay(int id) {
        // The widget updates asynchronously, so the overlay title is polled until it holds the
        // no-internet string before both overlay and subtitle are checked.
        waitUntil("the error overlay", () -> text(id, R.id.error_overlay_title).equals(app.getString(R.string.widget_no_internet)));
        View overlay = widgets.getViewFor(id).findViewById(R.id.error_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.error_overlay_subtitle).getVisibility());
    }

    private void restartServerAndTapRetry(int id) throws Exception {
        // Restarting on the port of the verstappen.baseUrl property keeps the app's configured
        // address reachable; the click goes to the whole overlay, which acts as the retry.
        server.start(URI.create(System.getProperty("verstappen.baseUrl")).getPort());
        widgets.getViewFor(id).findViewById(R.id.error_overlay).performClick();
    }

    private String text(int id, int view) {
        // Reads the widget's current view each call, so polling callers see each new update.
        return ((TextView) widgets.getViewFor(id).findViewById(view)).getText().toString();
    }

    private static void write(String name, String json) throws Exception {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
