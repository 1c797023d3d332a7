package app.player.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.player.api.PlayerViews;
import d.b.a.b.b0.l_2;
import d.b.a.b.y.d_2;

/**
 * Internal media source factory
 */
public class MediaSourceFactory {

    /**
     * Builds a media source for the url. The handler is bound to the main looper, so the source's
     * callbacks arrive on the main thread. The version string is passed as the second argument of
     * l_2.
     */
    public static d_2 createMediaSource(Context context, String url) {
        return new d.b.a.b.y.b_2(Uri.parse(url),
                new l_2(context, PlayerViews.getVersion()),
                new d.b.a.b.v.c_2(),
                new Handler(Looper.getMainLooper()),
                null);
    }
}
