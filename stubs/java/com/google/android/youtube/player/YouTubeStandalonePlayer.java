/*
 * Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer
 * (com.google.android.youtube.player), which is not served on this machine. Only what the app
 * calls: createVideoIntent builds an intent that asks the YouTube app to play a video. The intent
 * names that app's package, so it resolves to nothing where the app is not installed, and the
 * caller then shows its "not installed" message.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        intent.setPackage(YOUTUBE_PACKAGE);
        intent.putExtra("developer_key", developerKey);
        return intent;
    }
}
