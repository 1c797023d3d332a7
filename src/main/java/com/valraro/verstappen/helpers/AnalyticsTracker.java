/*
 * Sends each app event to both Firebase Analytics and the Facebook app events logger, using the
 * same name and bundle for both. Each public method fills a new Bundle with the fields for its
 * event and passes it to logEvent. logEvent adds the installation id, a CET timestamp and this
 * tracker's session id. It then filters every String value through sanitize before handing the
 * bundle to both loggers. The session id is a random UUID fixed at construction, so events share a
 * session id only when they go through the same instance.
 */
package com.valraro.verstappen.helpers;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.pojo.ContentItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class AnalyticsTracker {
    private final FirebaseAnalytics firebaseAnalytics;
    private final AppEventsLogger facebookLogger;
    /**
     * Created once per tracker and never changed, so every event logged by one instance carries
     * the same value.
     */
    private final String sessionId;

    public AnalyticsTracker(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        facebookLogger = AppEventsLogger.newLogger(context);

        sessionId = UUID.randomUUID().toString();
    }

    // Keeps only the allowed characters and cuts the result to at most 100 characters.
    private String sanitize(String text) {
        if (text != null) {
            StringBuilder sanitizedText = new StringBuilder();
            final String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 -@#&:?!,./|";

            for (char c : text.toCharArray()) {
                // Each character is looked up in the allowed set, so anything outside it is
                // dropped, accents included; for example "Café!" becomes "Caf!".
                if (allowedChars.contains(String.valueOf(c))) {
                    sanitizedText.append(c);
                }
            }

            // The cut happens after filtering, so it counts only kept characters: 130 allowed
            // characters are cut to the first 100, while 40 are kept whole.
            int endIndex = Math.min(100, sanitizedText.length());

            return sanitizedText.substring(0, endIndex);
        }

        // A null input stays null, so a field that was put as null is written back as null rather
        // than as an empty string.
        return null;
    }

    private static String currentTimestamp() {
        // Locale.US keeps the digits ASCII, and the fixed zone makes the stamp independent of the
        // device's own time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("CET"));

        return formatter.format(new Date());
    }

    public static String contentLabel(ContentItem card) {
        // Exclusive items are labelled "App Exclusive" whatever their contentType is; others use
        // contentType as it stands.
        return card.exclusive ? "App Exclusive" : card.contentType;
    }

    private void logEvent(String name, Bundle data) {
        // With a null bundle none of the common fields are added, and both loggers receive null.
        if (data != null) {
            data.putString("install_id", NotificationPrefs.getInstallationId());
            data.putString("timestamp", currentTimestamp());
            data.putString("session_id", sessionId);

            // Runs after the common fields are added, so they are filtered as well; int values
            // such as article_id are left as they are because only String instances match.
            for (String key : data.keySet()) {
                if (data.get(key) instanceof String) {
                    data.putString(key, sanitize(data.getString(key)));
                }
            }
        }

        // The same bundle object is handed to both loggers, already enriched and sanitized.
        facebookLogger.logEvent(name, data);
        firebaseAnalytics.logEvent(name, data);
    }

    // ARTICLES
    public void logArticleLinkOpen(String articleTitle, int articleId, String articleSource, String externalUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("article_title", articleTitle);
        bundle.putInt("article_id", articleId);
        bundle.putString("article_source", articleSource);
        bundle.putString("url", externalUrl);
        logEvent("article_link_open", bundle);
    }

    public void logArticleCarouselSwipe(String articleTitle, int articleId, String articleSource, int newPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("article_title", articleTitle);
        bundle.putInt("article_id", articleId);
        bundle.putString("article_source", articleSource);
        bundle.putInt("item_position", newPosition);
        logEvent("article_carousel_swipe", bundle);
    }

    public void logArticleOpen(String articleType, String articleTitle, int articleId) {
        Bundle bundle = new Bundle();
        bundle.putString("article_title", articleTitle);
        bundle.putInt("article_id", articleId);
        // The articleType argument is stored under the article_source key, the same key the other
        // article events use for their source.
        bundle.putString("article_source", articleType);
        logEvent("article_open", bundle);
    }

    public void logArticleVideoPlay(String articleTitle, int articleId, String articleSource, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("article_title", articleTitle);
        bundle.putInt("article_id", articleId);
        bundle.putString("article_source", articleSource);
        bundle.putInt("item_position", position);
        logEvent("article_video_play", bundle);
    }

    // SCREENS
    public void logScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_title", screenName);
        // The event name is "screenview", with no underscore, unlike the other event names.
        logEvent("screenview", bundle);
    }

    // SETTINGS
    public void logSettingAdjust(String setting, String preSetting, String setSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("setting", setting);
        // Records the value before and after the change under the two keys written here.
        bundle.putString("pre_adjustion", preSetting);
        bundle.putString("post_adjustion", setSetting);
        logEvent("setting_adjust", bundle);
    }

    // RACE EVENTS
    public void logRaceEventReminderSet(String raceEventName, String country, String eventTime, String notificationType) {
        Bundle bundle = new Bundle();
        bundle.putString("race_event_title", raceEventName);
        bundle.putString("country", country);
        // The eventTime argument is stored under session_title.
        bundle.putString("session_title", eventTime);
        bundle.putString("reminder_type", notificationType);
        logEvent("race_event_reminder_set", bundle);
    }

    public void logRaceEventTrackOpen(String raceEventName, String country) {
        Bundle bundle = new Bundle();
        bundle.putString("race_event_title", raceEventName);
        bundle.putString("country", country);
        logEvent("race_event_track_open", bundle);
    }
}
