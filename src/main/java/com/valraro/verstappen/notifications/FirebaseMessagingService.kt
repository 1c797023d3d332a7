package com.valraro.verstappen.notifications

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.R
import com.valraro.verstappen.helpers.LocalizedStrings
import com.valraro.verstappen.ui.SplashActivity

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification: RemoteMessage.Notification? = remoteMessage.notification
        val intent = Intent(this, SplashActivity::class.java)
        // When the data payload has no "url" key, the extra is set to null.
        intent.putExtra("url", remoteMessage.data["url"])
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can be sent only once; with
        // FLAG_UPDATE_CURRENT a later message's url replaces the one of a notification not yet tapped.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        // Channel id "2" must match the channel registered in createNotificationChannel. On API
        // 26+ a notification posted to an unregistered channel is not shown.
        val builder = NotificationCompat.Builder(this, 2.toString())
            .setSmallIcon(R.drawable.notification)
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setPriority(notification?.notificationPriority ?: NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 2 means each new message replaces the previous notification instead of
        // stacking next to it.
        notificationManager.notify(2, builder.build())
    }

    companion object NotificationHelper {

        fun createNotificationChannel(context: Context, languageManager: LocalizedStrings) {
            // Create the NotificationChannel, but only on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The name comes from the translated string resource, so it follows the language
                // in use when the channel is created.
                val channelName = languageManager.translate(context.getString(R.string.general_notification))
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(2.toString(), channelName, importance)

                // Register the channel with the system
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
        }

        /**
         * Leaves the general topic for [previousKey] if given, then joins the one for the current language key.
         */
        fun subscribe(previousKey: String?) {
            // Leave the old language topic first so the device is not left subscribed to both
            // topics.
            previousKey?.let {
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic("general_$it")
            }
            FirebaseMessaging.getInstance()
                .subscribeToTopic("general_${NotificationPrefs.getLanguageKey()}")

            // The flag is set as soon as the topic calls are issued, not when they complete.
            NotificationPrefs.setGeneralNotificationsEnabled(true)
        }

        fun unsubscribe() {
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("general_${NotificationPrefs.getLanguageKey()}")

            // Like subscribe, the flag changes without waiting for the unsubscribe call to finish.
            NotificationPrefs.setGeneralNotificationsEnabled(false)
        }
    }
}
