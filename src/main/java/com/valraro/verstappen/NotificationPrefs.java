/*
 * Static helpers over the shared preference store. They cover a notification flag, token and
 * language strings, an installation id, and a list of agenda items kept as one JSON string. List
 * methods read and parse the whole list, change it in memory and write it all back. Items are
 * matched only by startDate, so two items with equal startDate count as the same entry.
 */
package com.valraro.verstappen;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valraro.verstappen.livedata.Prefs;
import com.valraro.verstappen.pojo.AgendaItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NotificationPrefs {
    public static boolean isGeneralNotificationsEnabled() {
        // Notifications count as enabled until they are explicitly turned off.
        return Prefs.getBoolean("general_notifications", true);
    }

    public static void setGeneralNotificationsEnabled(boolean isEnabled) {
        Prefs.putBoolean("general_notifications", isEnabled);
    }

    public static String getAuthToken() {
        return Prefs.getString("auth_token", null);
    }

    public static String getLanguageKey() {
        return Prefs.getString("language_key", null);
    }

    public static void setLanguageKey(String key) {
        Prefs.putString("language_key", key);
    }

    @NonNull
    public static List<AgendaItem> getNotificationList() {
        // An unset or empty value yields a new empty mutable list instead of going through a Gson
        // parse.
        String notificationListString = Prefs.getString("notification_list", "");
        if (TextUtils.isEmpty(notificationListString)) {
            return new ArrayList<>();
        } else {
            // TypeToken keeps the AgendaItem element type, so Gson builds AgendaItem objects
            // rather than generic maps.
            Type listType = new TypeToken<List<AgendaItem>>(){}.getType();
            Gson jsonSerializer = new Gson();
            return jsonSerializer.fromJson(notificationListString, listType);
        }
    }

    private static void saveNotificationList(@NonNull List<AgendaItem> agendaItems) {
        Gson jsonSerializer = new Gson();
        String data = jsonSerializer.toJson(agendaItems);
        Prefs.putString("notification_list", data);
    }

    public static void addNotification(AgendaItem item) {
        List<AgendaItem> notificationList = getNotificationList();
        // Returns without writing if an entry with the same startDate is already stored, so
        // repeated adds leave a single entry.
        for (AgendaItem listItem : notificationList) {
            if (listItem.startDate == item.startDate) {
                return;
            }
        }
        notificationList.add(item);
        saveNotificationList(notificationList);
    }

    public static void removeNotification(AgendaItem item) {
        List<AgendaItem> notificationList = getNotificationList();
        // Removes only the first match, and writes back only when something was removed.
        for (int i = 0; i < notificationList.size(); i++) {
            if (notificationList.get(i).startDate == item.startDate) {
                notificationList.remove(i);
                saveNotificationList(notificationList);
                return;
            }
        }
    }

    public static boolean containsNotification(AgendaItem item) {
        List<AgendaItem> notificationList = getNotificationList();
        for (AgendaItem listItem : notificationList) {
            if (listItem != null && listItem.startDate == item.startDate) {
                return true;
            }
        }
        return false;
    }

    public static String getInstallationId() {
        // Created on the first call, or whenever the stored value is empty, and saved so that
        // later calls return the same id.
        String id = Prefs.getString("installation_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Prefs.putString("installation_id", id);
        }
        return id;
    }
}
