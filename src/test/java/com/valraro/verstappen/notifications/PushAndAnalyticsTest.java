/*
 * Follows one push flow end to end against the running app. Starting MainActivity queues a
 * Firebase topic operation, and picking the second language in SelectLanguageActivity queues two
 * more. Two messages then go to FirebaseMessagingService. The second one's notification must open
 * SplashActivity with the article url, and that intent is followed through MainActivity to
 * NewsDetailActivity. The article's opening must reach Firebase Analytics, through
 * RecordingFirebaseAnalytics, and the Facebook SDK, through its debug log. The Config instruments
 * the Firebase Analytics package so that this shadow can take effect.
 */
package com.valraro.verstappen.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.SplashActivity;
import com.valraro.verstappen.ui.more.SelectLanguageActivity;
import com.valraro.verstappen.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/**
 * The start joins the push topic of its language and picking another language moves it; a push
 * message posts a notification whose tap opens its article, also after an earlier message, and
 * that article's opening is sent to both analytics back ends.
 */
@Config(shadows = PushAndAnalyticsTest.RecordingFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class PushAndAnalyticsTest extends AppTestCase {

    @Test
    public void pushFollowsLanguageOpensArticleAndLogsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Firebase keeps the topic operations it has still to send to its server in its preferences.
        SharedPreferences topics = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        waitUntil("the news feed", () -> texts(main.getWindow().getDecorView()).contains("Exclusive: a message to the fans"));
        // After the first start, the queue holds exactly one operation, for the English topic.
        assertEquals(",S!general_en", topics.getString("topic_operation_queue", ""));

        SelectLanguageActivity languages = launch(SelectLanguageActivity.class, new Intent(app, SelectLanguageActivity.class));
        ListView list = languages.findViewById(R.id.select_language_list);
        waitUntil("the languages", () -> list.getAdapter() != null);
        // Item 1 is the second language in the list; choosing it closes the screen and appends
        // operations for both the old and the new topic.
        shadowOf(list).performItemClick(1);
        waitUntil("the language screen to close", languages::isFinishing);
        // The earlier entry stays first, so the whole queue grew by exactly the two entries of the
        // switch.
        assertEquals(",S!general_en,U!general_en,S!general_nl", topics.getString("topic_operation_queue", ""));

        // Building through Robolectric runs the service's onCreate, as the system would before
        // delivering messages.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // A first message that is not tapped before the second arrives.
        service.onMessageReceived(new RemoteMessage.Builder("1@fcm.googleapis.com")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Eerder").addData("url", "https://example.com/nl/news/1").build());
        // This second message has a body and a different url, so the notification checked below
        // can be told apart from the first.
        service.onMessageReceived(new RemoteMessage.Builder("1@fcm.googleapis.com")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Nieuws").addData("gcm.n.body", "Een bericht voor de fans")
            .addData("url", "https://example.com/nl/news/2006").build());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 is expected to be the second message's notification.
        Notification notification = shadowOf(notifications).getNotification(2);
        // The notification's channel must really exist.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals("Nieuws", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Een bericht voor de fans", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap's intent is read from the PendingIntent; it must target SplashActivity and carry
        // the article url, so a tap starts the app through its start screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/nl/news/2006", tap.getStringExtra("url"));

        // The tap leads through the start to the article; its opening goes to both back ends.
        FacebookSdk.setIsDebugEnabled(true);
        // Debug mode plus APP_EVENTS logging makes the Facebook SDK write each event as JSON under
        // the FacebookSDK.AppEvents tag, which the last assertion reads.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The list is static and outlives earlier calls, so it is emptied to hold only events from
        // the tap onwards.
        RecordingFirebaseAnalytics.events.clear();
        SplashActivity splash = launch(SplashActivity.class, tap);
        // Waits until the splash has started the next screen, since getNextStartedActivity would
        // otherwise give null.
        waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity mainWithArticle = launch(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        waitUntil("the article", () -> shadowOf(mainWithArticle).peekNextStartedActivity() != null);
        // MainActivity, handed the url, must itself go on to start NewsDetailActivity.
        Intent article = shadowOf(mainWithArticle).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        launch(NewsDetailActivity.class, article);
        // The title is Dutch because the language was switched to Dutch earlier in this test.
        String title = "Exclusief: een bericht voor de fans";
        // Firebase Analytics starts only with the play services version its manifest declares.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.startsWith("App measurement initialized")));
        // Each recorded event is "name bundle". The space after article_open keeps longer names
        // with the same prefix from matching.
        assertTrue(RecordingFirebaseAnalytics.events.toString(), RecordingFirebaseAnalytics.events.stream()
            .anyMatch(event -> event.startsWith("article_open ") && event.contains("article_title=" + title)));
        assertTrue(ShadowLog.getLogsForTag("FacebookSDK.AppEvents").stream()
            .anyMatch(log -> log.msg.contains("\"_eventName\":\"article_open\"") && log.msg.contains("\"article_title\":\"" + title + "\"")));
    }

    /** Notes each event the app hands to Firebase Analytics, then passes it on. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebaseAnalytics {
        /**
         * Static because Robolectric gives each FirebaseAnalytics object its own shadow; one list
         * gathers events from all of them.
         */
        static final List<String> events = new ArrayList<>();

        /**
         * Robolectric injects the FirebaseAnalytics object this shadow stands beside.
         */
        @RealObject
        private FirebaseAnalytics real;

        @Implementation
        public void logEvent(String name, Bundle params) {
            events.add(name + " " + params);
            // A @Direct call runs the real logEvent, skipping the shadow; calling real.logEvent
            // here would enter this shadow again.
            reflector(AnalyticsReflector.class, real).logEvent(name, params);
        }
    }

    @ForType(FirebaseAnalytics.class)
    interface AnalyticsReflector {
        @Direct
        void logEvent(String name, Bundle params);
    }
}
