package app.player.impl;

import android.content.Context;

import app.player.api.PlayerViews;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Internal media source factory
 */
public class MediaSourceFactory {

    /**
     * Builds a media source for the url. The version string is passed as the second argument of
     * DefaultDataSourceFactory, the user agent.
     */
    public static MediaSource createMediaSource(Context context, String url) {
        return new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(context, PlayerViews.getVersion()),
                new DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(url));
    }
}
