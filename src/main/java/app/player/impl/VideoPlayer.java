/*
 * Wraps a SimpleExoPlayer behind the Player interface, turns library callbacks into PlayerListener
 * events, and chooses tracks from a Config. The constructor builds the library player with a track
 * selector whose factory calls back into createTrackSelection. start() then seeks, registers the
 * weak wrapper listeners, sets the media source and prepares. Library events arrive through those
 * wrappers, update the shared ready, released and videoSize fields, and fan out to registered
 * listeners. A main-looper handler polls progress every 100 ms from the first ready state on, and
 * stop() releases the player and clears both listener lists.
 */
package app.player.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import app.player.api.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player backed by SimpleExoPlayer. The library holds only Weak* wrappers, so registering them
 * does not keep this object reachable through its own listeners.
 */
public class VideoPlayer implements Player, com.google.android.exoplayer2.Player.EventListener, VideoListener, VideoRendererEventListener, AudioRendererEventListener {

    /**
     * Every video or audio format seen in the first track report that has any, kept in ascending
     * bitrate order by onTracksChanged.
     */
    private final List<Format> videoFormats = new ArrayList<>();
    private final List<Format> audioFormats = new ArrayList<>();
    /**
     * Copy-on-write lists let each callback loop iterate a snapshot, so adding a listener, or
     * stop() clearing the list mid-loop, cannot throw ConcurrentModificationException.
     */
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Gets the raw input formats forwarded from the analytics wrappers; it is cleared together
     * with listeners in stop().
     */
    private final List<DecoderListener> decoderListeners = new CopyOnWriteArrayList<>();
    private final SimpleExoPlayer player;
    /**
     * Bound to the main looper, so progress ticks reach listeners on the main thread whichever
     * thread started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // This is the only exit of the polling loop: once stop() or onPlayerError sets
            // released, a pending tick runs once more and returns without reposting.
            if (released) return;
            // Duration and position are read fresh from the library player on each tick.
            long duration = getDuration();
            long position = getPosition();
            for (PlayerListener listener : listeners) {
                listener.onProgress(duration, position);
            }
            // Reposts itself, so listeners get onProgress about ten times a second from the first
            // ready state until release.
            handler.postDelayed(this, 100);
        }
    };
    /**
     * The wrapper instances are kept so that stop() can unregister exactly the objects start()
     * registered.
     */
    private WeakPlayerListener playerListener;
    private WeakVideoSizeListener videoSizeListener;
    private WeakVideoListener videoListener;
    private WeakAudioListener audioListener;
    /**
     * The last size sent to listeners. It is null until the first size event, which is therefore
     * always forwarded.
     */
    private Point videoSize;
    /**
     * Set on the first READY report and never cleared. It separates that first ready (onReady, and
     * polling starts) from later ones (onPlay or onPause).
     */
    private boolean ready;
    /**
     * Set by stop() and by onPlayerError. It ends progress polling and keeps a late first READY
     * from marking the player ready.
     */
    private boolean released;
    private final Config config;

    public VideoPlayer(SurfaceView view, Config config) {
        // The other constructor builds the player, so the surface can only be attached after this
        // delegation.
        this(view.getContext(), config);
        player.setVideoSurfaceView(view);
    }

    public VideoPlayer(Context context, Config config) {
        // The factory holds this only weakly and routes each selection request to
        // createTrackSelection, which reads config; config is assigned below, after the player is
        // built.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new WeakTrackSelectionFactory(this));
        // This player version takes no DRM session manager; DRM belongs to the media source.
        player = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(new DefaultLoadControl())
                .build();
        this.config = config;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Both WeakVideoSizeListener and WeakVideoListener forward size changes here, so the same
        // size can arrive twice; the equality check lets listeners hear it once. E.g. 1280x720
        // arriving from both wrappers gives a single onVideoSizeChanged.
        Point newSize = new Point(width, height);
        if (newSize.equals(videoSize)) return;

        videoSize = newSize;
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged(videoSize);
        }
    }

    /**
     * Both listener types declare this; sizes are taken from the four-argument callback above.
     */
    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
    }

    /**
     * This and the other empty callbacks in this class are reached through the weak wrappers and
     * ignore the event.
     */
    @Override
    public void onDroppedFrames(int trackOffsetMs, long unused) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializationDurationMs, long totalDurationMs) {
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void pause() {
        // Only flips playWhenReady. Listeners learn of the pause when the library reports the
        // change to onPlayerStateChanged, as onPause while the player is ready.
        player.setPlayWhenReady(false);
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void onVideoEnabled(DecoderCounters perfCounter) {
    }

    @Override
    public void onRenderedFirstFrame(Object surface, long renderTimeMs) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters perfCounter) {
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferedDurationMs, long elapsedSinceLastFeedMs) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Values not listed here fall through the switch with no event.
        switch(playbackState) {
            // buffering
            case 2:
                for (PlayerListener listener : listeners) {
                    listener.onBuffering();
                }
                break;
            // ready
            case 3:
                if (ready) {
                    // Later ready reports mirror playWhenReady. E.g. pause() while ready yields
                    // (false, 3) and onPause, and a following play() yields (true, 3) and onPlay.
                    // Recovering from buffering with playWhenReady true also sends onPlay.
                    if (playWhenReady) {
                        for (PlayerListener listener : listeners) {
                            listener.onPlay();
                        }
                    } else {
                        for (PlayerListener listener : listeners) {
                            listener.onPause();
                        }
                    }
                } else {
                    // After stop() or an error, a first READY is ignored: ready stays false and
                    // polling is not started.
                    if (released) {
                        break;
                    }
                    ready = true;
                    // Polling starts here once, because ready is now true and this branch cannot
                    // run again.
                    handler.post(progressRunnable);
                    for (PlayerListener listener : listeners) {
                        listener.onReady();
                    }
                }
                break;
            // ended
            case 4:
                for (PlayerListener listener : listeners) {
                    listener.onEnded();
                }
                break;
        }
    }

    @Override
    public void addListener(PlayerListener listener) {
        // There is no duplicate check, so a listener added twice gets every event twice.
        listeners.add(listener);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Marks the player released, so polling stops and a later first READY is ignored. The
        // library player itself is not stopped or released here.
        released = true;
        // Every playback error gets code 2000, so listeners see a message of the form "[2000] - "
        // followed by the library error's message.
        PlayerException ee = new PlayerException(2000, error);
        for (PlayerListener listener : listeners) {
            listener.onError(ee);
        }
    }

    @Override
    public void seekTo(long position) {
        // Passes straight to the library; listeners hear of the seek only through the state
        // changes it causes, such as buffering.
        player.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        // True once the first ready has happened and playback is requested. It stays true while
        // rebuffering, since ready is never cleared.
        return player.getPlayWhenReady() && isReady();
    }

    /**
     * Seeks before the source is given to the player. A startPosition of -1, the Builder default,
     * takes the seekToDefaultPosition() branch instead of seeking. Listeners are attached before
     * the source is set, so early events are not missed.
     */
    @Override
    public void start() {
        if (config.startPosition == -1) {
            player.seekToDefaultPosition();
        } else {
            player.seekTo(config.startPosition);
        }
        // Playback begins on its own as soon as preparation reaches the ready state.
        player.setPlayWhenReady(true);
        playerListener = new WeakPlayerListener(this);
        player.addListener(playerListener);
        videoSizeListener = new WeakVideoSizeListener(this);
        player.addVideoListener(videoSizeListener);
        videoListener = new WeakVideoListener(this);
        // Video and audio events each come through their own analytics wrapper, and both are
        // registered on the same library player.
        player.addAnalyticsListener(videoListener);
        audioListener = new WeakAudioListener(this);
        player.addAnalyticsListener(audioListener);

        // false keeps the position chosen by the seek above instead of resetting it.
        player.setMediaSource(config.mediaSource, false);
        player.prepare();
    }

    @Override
    public void stop() {
        // Set first, so that a progress tick or a READY arriving during teardown is ignored.
        released = true;

        player.stop();
        // A released library player cannot be prepared again, so a VideoPlayer is single-use and
        // start() must not follow stop().
        player.release();

        // Listeners hear onStop before they are removed, so it is the last callback they get from
        // this player.
        for (PlayerListener listener : listeners) {
            listener.onStop();
        }
        player.removeListener(playerListener);
        player.removeVideoListener(videoSizeListener);
        player.removeAnalyticsListener(videoListener);
        player.removeAnalyticsListener(audioListener);
        // Clearing both lists drops every reference this player holds to its listeners.
        listeners.clear();
        decoderListeners.clear();
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        // Decoder listeners receive every input format change, unlike the track lists, which are
        // filled once.
        for (DecoderListener listener : decoderListeners) {
            listener.onAudioInputFormat(format);
        }
    }

    @Override
    public void play() {
        // Like pause(), this only flips playWhenReady; onPlay follows through onPlayerStateChanged
        // once the player is ready.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        for (DecoderListener listener : decoderListeners) {
            listener.onVideoInputFormat(format);
        }
    }

    /**
     * Collects formats only on the first call; later calls keep the first lists. Each list is
     * sorted by bitrate, ascending.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Runs until a report contains a video or audio format; after that, later reports leave
        // the lists as they are.
        if (videoFormats.size() <= 0 && audioFormats.size() <= 0) {
            for (int i = 0; i < trackGroups.length; i += 1) {
                TrackGroup group = trackGroups.get(i);
                for (int j = 0; j < group.length; j += 1) {
                    Format format = group.getFormat(j);
                    // Formats that are neither video nor audio, such as text, are skipped.
                    if (format.sampleMimeType.startsWith("video")) {
                        videoFormats.add(format);
                    } else if (format.sampleMimeType.startsWith("audio")) {
                        audioFormats.add(format);
                    }
                }
            }
            // Both lists end in ascending bitrate order; e.g. 2000000, 300000, 800000 becomes
            // 300000, 800000, 2000000.
            Collections.sort(videoFormats, new SampleRateOrder());
            Collections.sort(audioFormats, new SampleRateOrder());
        }
    }

    /**
     * Called by WeakTrackSelectionFactory with each renderer's offered indices. With one offered
     * index, or no bandwidth meter, it fixes the last offered index. Otherwise it filters every
     * track of the whole group, not just the offered ones, through the video or audio bitrate
     * range and adapts over the tracks that pass. It expects at least one offered index.
     */
    public ExoTrackSelection createTrackSelection(TrackGroup group, int... unusedTracks) {
        if (unusedTracks.length == 1 || config.bandwidthMeter == null) {
            return new FixedTrackSelection(group, unusedTracks[unusedTracks.length - 1]);
        }
        // E.g. bitrates 300000, 800000 and 2000000 with a video range of 500000 to 2000000 keep
        // indices 1 and 2 for an adaptive selection.
        List<Integer> tracks = new ArrayList<>();
        for (int i = 0; i < group.length; i += 1) {
            Format t = group.getFormat(i);
            if (t.sampleMimeType.startsWith("video")) {
                if (config.videoFilter.accepts(t)) {
                    tracks.add(i);
                }
            } else if (t.sampleMimeType.startsWith("audio")) {
                if (config.audioFilter.accepts(t)) {
                    tracks.add(i);
                }
            }
        }
        // If nothing passes, it retries with only the first offered index, which takes the
        // single-track branch above and ends in a fixed selection.
        if (tracks.isEmpty()) {
            return createTrackSelection(group, unusedTracks[0]);
        }
        // Copies the boxed indices into the int array that AdaptiveTrackSelection takes.
        int[] array = new int[tracks.size()];
        for (int i = 0; i < tracks.size(); i += 1) {
            array[i] = tracks.get(i);
        }
        return new AdaptiveTrackSelection(group, array, config.bandwidthMeter);
    }

    private static class SampleRateOrder implements Comparator<Format> {

        @Override
        public int compare(Format o1, Format o2) {
            // Negative when o1 has the lower bitrate, which gives ascending order.
            return o1.bitrate - o2.bitrate;
        }
    }

    /**
     * Settings read by start() (source and start position) and by createTrackSelection (bandwidth
     * meter and bitrate ranges).
     */
    public static class Config {

        public final MediaSource mediaSource;
        public final DrmSessionManager drmSessionManager;
        public final FormatRange videoFilter;
        public final FormatRange audioFilter;
        /**
         * -1 means the default position; any other value is a millisecond position passed to
         * seekTo.
         */
        public final long startPosition;

        public BandwidthMeter bandwidthMeter;

        private Config(MediaSource mediaSource,
                       DrmSessionManager drmSessionManager,
                       long startPosition,
                       BandwidthMeter bandwidthMeter,
                       FormatRange audioFilter,
                       FormatRange videoFilter) {
            this.mediaSource = mediaSource;
            this.drmSessionManager = drmSessionManager;
            this.startPosition = startPosition;
            this.audioFilter = audioFilter;
            this.videoFilter = videoFilter;
        }

        /**
         * Collects settings for a Config; the media source is fixed when the builder is
         * constructed.
         */
        public static class Builder {
            private final MediaSource mediaSource;
            private DrmSessionManager drmSessionManager;
            private FormatRange videoFilter;
            private FormatRange audioFilter;
            private long startPosition;
            private BandwidthMeter bandwidthMeter;

            /**
             * Defaults: startPosition -1, and both ranges unbounded, 0 to Integer.MAX_VALUE, so
             * any non-negative bitrate is accepted.
             */
            public Builder(MediaSource mediaSource) {
                this.mediaSource = mediaSource;
                startPosition = -1;
                audioFilter = FormatRange.createUnbounded();
                videoFilter = FormatRange.createUnbounded();
            }

            public Config build() {
                // The arguments follow the constructor's order, with the audio range before the
                // video range. Both are FormatRange, so swapping them would compile and silently
                // swap the filters.
                return new Config(
                        mediaSource,
                        drmSessionManager,
                        startPosition,
                        bandwidthMeter,
                        audioFilter,
                        videoFilter);
            }
        }
    }

    /**
     * Inclusive bitrate bounds used to filter tracks in createTrackSelection.
     */
    public static class FormatRange {

        public final int min;

        public final int max;

        private FormatRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        private static FormatRange createUnbounded() {
            return new FormatRange(0, Integer.MAX_VALUE);
        }

        /**
         * Inclusive at both ends; a negative bitrate fails even the unbounded range.
         */
        private boolean accepts(Format format) {
            return format.bitrate >= this.min && format.bitrate <= this.max;
        }
    }

    /**
     * Forwards each library player event to the VideoPlayer while it is still reachable, and drops
     * the event once it has been collected.
     */
    private static class WeakPlayerListener implements com.google.android.exoplayer2.Player.EventListener {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakPlayerListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onTimelineChanged(timeline, manifest, reason);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onPositionDiscontinuity(reason);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onPlayerError(error);
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onTracksChanged(trackGroups, trackSelections);
            }
        }
    }

    /**
     * Forwards size and first-frame events to the VideoPlayer while it is reachable.
     */
    private static class WeakVideoSizeListener implements VideoListener {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakVideoSizeListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onRenderedFirstFrame();
            }
        }
    }

    /**
     * Receives the video renderer's events, which this player version reports to analytics
     * listeners.
     */
    private static class WeakVideoListener implements AnalyticsListener {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakVideoListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int trackOffsetMs, long unused) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onDroppedFrames(trackOffsetMs, unused);
            }
        }

        @Override
        public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Also reaches onVideoSizeChanged, alongside WeakVideoSizeListener.
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs, long totalDurationMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onVideoDecoderInitialized(decoderName, initializationDurationMs, totalDurationMs);
            }
        }

        @Override
        public void onVideoInputFormatChanged(EventTime eventTime, Format format) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onVideoInputFormatChanged(format);
            }
        }

        @Override
        public void onVideoEnabled(EventTime eventTime, DecoderCounters perfCounter) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onVideoEnabled(perfCounter);
            }
        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object surface, long renderTimeMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onRenderedFirstFrame(surface, renderTimeMs);
            }
        }

        @Override
        public void onVideoDisabled(EventTime eventTime, DecoderCounters perfCounter) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onVideoDisabled(perfCounter);
            }
        }
    }

    /**
     * Receives the audio renderer's events, which this player version reports to analytics
     * listeners.
     */
    private static class WeakAudioListener implements AnalyticsListener {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakAudioListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onAudioSessionIdChanged(audioSessionId);
            }
        }

        @Override
        public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onAudioEnabled(counters);
            }
        }

        @Override
        public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onAudioDisabled(counters);
            }
        }

        @Override
        public void onAudioInputFormatChanged(EventTime eventTime, Format format) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onAudioInputFormatChanged(format);
            }
        }

        @Override
        public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
            }
        }

        @Override
        public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferedDurationMs, long elapsedSinceLastFeedMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().onAudioUnderrun(bufferSize, bufferedDurationMs, elapsedSinceLastFeedMs);
            }
        }
    }
    
    private static class WeakTrackSelectionFactory implements ExoTrackSelection.Factory {

        /**
         * Weak, because the track selector that owns this factory lives inside the library player.
         */
        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakTrackSelectionFactory(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        /**
         * Makes one selection per offered definition; a renderer with no definition gets none.
         */
        @Override
        public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions,
                                                         BandwidthMeter bandwidthMeter,
                                                         MediaSource.MediaPeriodId mediaPeriodId,
                                                         Timeline timeline) {
            ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
            for (int i = 0; i < definitions.length; i += 1) {
                if (definitions[i] != null) {
                    // The offered indices are passed on unchanged as the varargs array.
                    selections[i] = createTrackSelection(definitions[i].group, definitions[i].tracks);
                }
            }
            return selections;
        }

        private ExoTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            // With the player gone, falls back to the last offered track, as createTrackSelection
            // does in its single-track case.
            if (videoPlayer.get() == null)  {
                return new FixedTrackSelection(group, tracks[tracks.length - 1]);
            }
            return videoPlayer.get().createTrackSelection(group, tracks);
        }
    }

    /**
     * Receives the audio and video input formats reported through the analytics wrappers.
     */
    public interface DecoderListener {

        void onAudioInputFormat(Format format);

        void onVideoInputFormat(Format format);
    }
}
