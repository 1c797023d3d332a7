package com.valraro.verstappen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.Prefs;

import butterknife.internal.DebouncingOnClickListener;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Runs the app under Robolectric against the content server replacement, serving a copy of
 * stubs/sample-data that a test may change. The app keeps process-wide singletons (App, Prefs,
 * the component); they are cleared after each test, as a new process would start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowApp.class, instrumentedPackages = "com.valraro.verstappen.App")
public abstract class AppTestCase {

    protected static ContentServer server;
    protected static File data;

    /** The component, with the base URL, is built as the application is made: before any @Before. */
    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("content").toFile();
        server = new ContentServer(data);
        server.start(0);
        System.setProperty("verstappen.baseUrl", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void copySampleData() throws Exception {
        server.setFailing(false);
        try (Stream<Path> old = Files.walk(data.toPath())) {
            old.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(data.toPath())).forEach(path -> path.toFile().delete());
        }
        Path sample = new File("stubs/sample-data").toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.toPath().resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @After
    public void clearSingletons() throws Exception {
        clearStatic(App.class, "instance");
        clearStatic(Prefs.class, "prefs");
        clearStatic(ComponentHolder.class, "component");
        // A click turns ButterKnife's clicks off until the main looper runs, which a test may end before.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts an activity as the launcher would, and runs it up to resumed. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown views under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
