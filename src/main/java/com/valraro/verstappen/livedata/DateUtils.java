/*
 * Formats Unix timestamps given in seconds into display strings, and parses HTTP-style date
 * strings. The calendar and clock formatters use a locale built from the stored language key. The
 * relative "ago" formatters sort the age of a timestamp into seconds, minutes, hours, days or
 * weeks and take their words from LocalizedStrings.
 */
package com.valraro.verstappen.livedata;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.helpers.LocalizedStrings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class DateUtils {

    /**
     * Expects a date like "Tue, 15 Nov 1994 08:12:31 GMT", where kk is hours 1 to 24. On a parse
     * failure it logs the error and returns the current time instead of throwing.
     */
    public static Date parseDate(String date, Locale locale) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("EEE, dd MMM yyyy kk:mm:ss zzzz", locale);
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            Timber.e(e, e.getMessage());
            return Calendar.getInstance().getTime();
        }
    }

    /**
     * Uses the first two characters of the stored language key as the language code, so the key
     * must be at least two characters long. A null key falls back to the device default locale.
     */
    private static Locale getLocale(){
        String locale = NotificationPrefs.getLanguageKey();
        return  locale != null ? new Locale(locale.substring(0,2)) : Locale.getDefault();
    }

    public static Long elapsedMillis(long timestamp) {
        return System.currentTimeMillis() - timestamp;
    }

    public static String formatDayMonth(long timestamp){
        return new java.text.SimpleDateFormat("EEE dd MMM", getLocale()).format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
    }

    public static String formatDayShort(long timestamp){
        return new java.text.SimpleDateFormat("EEE dd", getLocale()).format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
    }

    public static String formatDayMonthYear(long timestamp){
        return new java.text.SimpleDateFormat("EEE dd MMM yyyy", getLocale()).format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
    }

    public static String formatTimeAgo(long timestamp, LocalizedStrings strings, long serverTimeOffset) {
        // Takes "now" from the server-corrected clock, in seconds, so it is comparable with the
        // server's timestamps.
        long currentToUnix = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - serverTimeOffset);

        long deltaSeconds = currentToUnix - timestamp;
        String ago = strings.translate("date_ago");

        // Ages of 15 seconds or less give "just now", and so do future timestamps, whose delta is
        // negative.
        if (deltaSeconds <= 15) {
            return strings.translate("date_just_now");
        } else if (deltaSeconds < 60) {
            return deltaSeconds + " " + (deltaSeconds == 1 ? strings.translate("date_second") : strings.translate("date_seconds")) + " " + ago;
        } else if (deltaSeconds < 60 * 60) {
            long minutes = deltaSeconds / 60;
            return minutes + " " + (minutes == 1 ? strings.translate("date_minute") : strings.translate("date_minutes")) + " " + ago;
        } else if (deltaSeconds < 24 * 60 * 60) {
            // Integer division rounds down; for example, 7,300 seconds gives 2 hours.
            long hours = deltaSeconds / 3600;
            return hours + " " + (hours == 1 ? strings.translate("date_hour") : strings.translate("date_hours")) + " " + ago;
        } else if (deltaSeconds < 7 * 24 * 60 * 60) {
            long days = deltaSeconds / 86400;
            return days + " " + (days == 1 ? strings.translate("date_day") : strings.translate("date_days")) + " " + ago;
        } else {
            long weeks = deltaSeconds / 604800;
            // weeks is 1 for ages of 7 to 13 days. From 14 days on, the date itself is shown in "d
            // MMMM" form.
            if (weeks > 1){
                SimpleDateFormat sdf = new java.text.SimpleDateFormat("d MMMM", getLocale());
                return sdf.format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
            }
            return weeks + " " + (weeks == 1 ? strings.translate("date_week") : strings.translate("date_weeks")) + " " + ago;
        }
    }

    /**
     * Uses the same buckets as formatTimeAgo, but the short unit word is attached straight to the
     * number. For example, 90 seconds gives "1" plus the short minute word.
     */
    public static String formatTimeAgoShort(long timestamp, LocalizedStrings strings, long serverTimeOffset) {
        long currentToUnix = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - serverTimeOffset);
        long deltaSeconds = currentToUnix - timestamp;
        String ago = strings.translate("date_ago");

        if (deltaSeconds <= 15) {
            return strings.translate("date_just_now");
        } else if (deltaSeconds < 60) {
            return deltaSeconds + strings.translate("date_second_short") + " " + ago;
        } else if (deltaSeconds < 60 * 60) {
            long minutes = deltaSeconds / 60;
            return minutes + strings.translate("date_minute_short") + " " + ago;
        } else if (deltaSeconds < 24 * 60 * 60) {
            long hours = deltaSeconds / 3600;
            return hours + strings.translate("date_hour_short") + " " + ago;
        } else if (deltaSeconds < 7 * 24 * 60 * 60) {
            long days = deltaSeconds / 86400;
            return days + strings.translate("date_day_short") + " " + ago;
        } else {
            long weeks = deltaSeconds / 604800;
            if (weeks > 1){
                SimpleDateFormat sdf = new java.text.SimpleDateFormat("d MMM", getLocale());
                // Removes dots, since some locales abbreviate month names with a trailing dot.
                return sdf.format(new Date(TimeUnit.SECONDS.toMillis(timestamp))).replace(".", "");

            }
            return weeks + strings.translate("date_week_short") + " " + ago;
        }
    }

    public static String formatClockTime(long timestamp){
        // kk counts hours from 1 to 24, so midnight prints as 24:00.
        return new SimpleDateFormat("kk:mm", getLocale()).format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
    }

    public static String formatTimeZone(long timestamp){
        // ZZZZ prints the time-zone offset for that instant in the device's time zone.
        return new SimpleDateFormat("ZZZZ", getLocale()).format(new Date(TimeUnit.SECONDS.toMillis(timestamp)));
    }

}
