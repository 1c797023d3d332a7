package com.valraro.verstappen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start through App: the launcher leads to the main screen with the sample news. Also the
 * README's start command: it prints what the main screen shows.
 */
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsMainScreenWithNews() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = launch(MainActivity.class, next);
        waitUntil("the news feed", () -> texts(main.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Exclusive: a message to the fans")));
        List<String> screen = texts(main.getWindow().getDecorView());
        System.out.println("Main screen shows:\n  " + String.join("\n  ", screen));
        assertTrue(screen.toString(), screen.contains("News"));
    }
}
