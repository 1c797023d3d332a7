package app.player.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import app.player.api.Player;
import d.b.a.b.q;
import d.b.a.b.r;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player backed by q. The library holds only Weak* wrappers, so registering them does not keep
 * this object reachable through its own listeners.
 */
public class VideoPlayer implements Player, d.b.a.b.e_2.a, q.g_2, d.b.a.b.d0.e_2, d.b.a.b.s.d_2, d.b.a.b.a0.f_2.a {

    private final List<d.b.a.b.i_2> videoFormats = new ArrayList<>();
    private final List<d.b.a.b.i_2> audioFormats = new ArrayList<>();
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DecoderListener> decoderListeners = new CopyOnWriteArrayList<>();
    private final q player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Polls duration and position every 100 ms on the main thread. It starts once, when the first
     * ready state arrives, and stops on its next run after released is set.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (released) return;
            long duration = getDuration();
            long position = getPosition();
            for (PlayerListener listener : listeners) {
                listener.onProgress(duration, position);
            }
            handler.postDelayed(this, 100);
        }
    };
    private WeakPlayerListener playerListener;
    private Point videoSize;
    private boolean ready;
    private boolean released;
    private final Config config;

    /**
     * Attaches the view only after the other constructor has created player.
     */
    public VideoPlayer(SurfaceView view, Config config) {
        this(view.getContext(), config);
        player.L(view);
    }

    public VideoPlayer(Context context, Config config) {
        // The factory keeps only a weak reference, so it does not keep this player alive.
        d.b.a.b.a0.c_2 trackSelector = new d.b.a.b.a0.c_2(new WeakTrackSelectionFactory(this));
        player = d.b.a.b.f_2.a(context,
                trackSelector,
                new d.b.a.b.c_2(),
                config.drmSessionManager);
        this.config = config;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Point newSize = new Point(width, height);
        // Reporting the same size again would resize views for no reason, so repeats are dropped.
        // Both the size listener and the video listener forward here, which can deliver each size
        // twice.
        if (newSize.equals(videoSize)) return;

        videoSize = newSize;
        for (PlayerListener listener : listeners) {
            listener.onVideoSizeChanged(videoSize);
        }
    }

    @Override
    public void A(int trackOffsetMs, long unused) {
    }

    @Override
    public void B(r timeline, Object manifest) {
    }

    @Override
    public void b() {

    }

    @Override
    public void c(int audioSessionId) {
    }

    @Override
    public void h(boolean isLoading) {

    }

    @Override
    public void i(d.b.a.b.t.d_2 counters) {
    }

    @Override
    public void k(d.b.a.b.t.d_2 counters) {
    }

    @Override
    public void l(String decoderName, long initializationDurationMs, long totalDurationMs) {
    }

    @Override
    public void n() {

    }

    @Override
    public void pause() {
        player.f(false);
    }

    @Override
    public long getPosition() {
        return player.e();
    }

    @Override
    public long getDuration() {
        return player.o();
    }

    @Override
    public void r(d.b.a.b.t.d_2 perfCounter) {
    }

    @Override
    public void u(Surface surface) {

    }

    @Override
    public void w(d.b.a.b.t.d_2 perfCounter) {
    }

    @Override
    public void x(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    @Override
    public void y(int bufferSize, long bufferedDurationMs, long elapsedSinceLastFeedMs) {
    }

    /**
     * States 2, 3 and 4 are handled as buffering, ready and ended, following the case labels. The
     * first ready state sets ready and starts polling; after that, each ready state reports play
     * or pause from playWhenReady.
     */
    @Override
    public void g(boolean playWhenReady, int playbackState) {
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
                    // After stop or an error, a late ready state must not restart progress
                    // polling.
                    if (released) {
                        break;
                    }
                    ready = true;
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
        listeners.add(listener);
    }

    /**
     * An error marks the player released, so polling stops and later ready states are ignored.
     * Listeners stay registered until stop.
     */
    @Override
    public void m(d.b.a.b.d_2 error) {
        released = true;
        PlayerException ee = new PlayerException(2000, error);
        for (PlayerListener listener : listeners) {
            listener.onError(ee);
        }
    }

    @Override
    public void seekTo(long position) {
        player.n(position);
    }

    @Override
    public boolean isPlaying() {
        // Reports false until the first ready state, even when playWhenReady is set.
        return player.j() && isReady();
    }

    /**
     * Seeks before the source is given to the player. A startPosition of -1, the Builder default,
     * takes the k() branch instead of seeking. Listeners are attached before l(), so early events
     * are not missed.
     */
    @Override
    public void start() {
        if (config.startPosition == -1) {
            player.k();
        } else {
            player.n(config.startPosition);
        }
        player.f(true);
        playerListener = new WeakPlayerListener(this);
        player.g(playerListener);
        player.I(new WeakVideoSizeListener(this));
        player.H(new WeakVideoListener(this));
        player.G(new WeakAudioListener(this));

        player.l(config.mediaSource);
    }

    /**
     * Sets released first, so a progress run already posted exits and does not post itself again.
     * Listeners get onStop before they are cleared, and later events reach none of them.
     */
    @Override
    public void stop() {
        released = true;

        player.stop();
        player.a();

        for (PlayerListener listener : listeners) {
            listener.onStop();
        }
        player.m(playerListener);
        player.I(null);
        player.H(null);
        player.G(null);
        listeners.clear();
        decoderListeners.clear();
    }

    @Override
    public void t(d.b.a.b.i_2 format) {
        for (DecoderListener listener : decoderListeners) {
            listener.onAudioInputFormat(format);
        }
    }

    @Override
    public void play() {
        player.f(true);
    }

    @Override
    public void q(d.b.a.b.i_2 format) {
        for (DecoderListener listener : decoderListeners) {
            listener.onVideoInputFormat(format);
        }
    }

    /**
     * Collects formats only on the first call; later calls keep the first lists. Each list is
     * sorted by c, ascending.
     */
    @Override
    public void v(d.b.a.b.y.i_2 trackGroups, d.b.a.b.a0.g_2 trackSelections) {
        if (videoFormats.size() <= 0 && audioFormats.size() <= 0) {
            for (int i = 0; i < trackGroups.a; i += 1) {
                d.b.a.b.y.h_2 group = trackGroups.a(i);
                for (int j = 0; j < group.a_4; j += 1) {
                    d.b.a.b.i_2 format = group.a(j);
                    if (format.g.startsWith("video")) {
                        videoFormats.add(format);
                    } else if (format.g.startsWith("audio")) {
                        audioFormats.add(format);
                    }
                }
            }
            Collections.sort(videoFormats, new SampleRateOrder());
            Collections.sort(audioFormats, new SampleRateOrder());
        }
    }

    /**
     * With a single track, or with no bandwidth meter, the last offered track is chosen. Otherwise
     * the tracks are narrowed by the audio and video ranges and chosen by bandwidth. If no track
     * passes, the method calls itself with only the first offered track, which takes the
     * single-track branch.
     */
    @Override
    public d.b.a.b.a0.f_2 z(d.b.a.b.y.h_2 group, int... unusedTracks) {
        // An empty tracks array would throw here, because index length - 1 is -1.
        if (unusedTracks.length == 1 || config.bandwidthMeter == null) {
            return new d.b.a.b.a0.d_2(group, unusedTracks[unusedTracks.length - 1]);
        }
        List<Integer> tracks = new ArrayList<>();
        for (int i = 0; i < group.a_4; i += 1) {
            d.b.a.b.i_2 t = group.a(i);
            if (t.g.startsWith("video")) {
                if (config.videoFilter.accepts(t)) {
                    tracks.add(i);
                }
            } else if (t.g.startsWith("audio")) {
                if (config.audioFilter.accepts(t)) {
                    tracks.add(i);
                }
            }
        }
        if (tracks.isEmpty()) {
            return z(group, unusedTracks[0]);
        }
        int[] array = new int[tracks.size()];
        for (int i = 0; i < tracks.size(); i += 1) {
            array[i] = tracks.get(i);
        }
        d.b.a.b.a0.a.a_2 factory = new d.b.a.b.a0.a.a_2(config.bandwidthMeter);
        return factory.z(group, array);
    }

    private static class SampleRateOrder implements Comparator<d.b.a.b.i_2> {

        @Override
        public int compare(d.b.a.b.i_2 o1, d.b.a.b.i_2 o2) {
            // Subtraction can overflow when the values are far apart in sign; values that are not
            // far apart compare correctly.
            return o1.c - o2.c;
        }
    }

    /**
     * Built only through Builder; all fields except bandwidthMeter are final.
     */
    public static class Config {

        public final d.b.a.b.y.d_2 mediaSource;
        public final d.b.a.b.u.c_2<d.b.a.b.u.e_2> drmSessionManager;
        public final FormatRange videoFilter;
        public final FormatRange audioFilter;
        public final long startPosition;

        /**
         * The constructor never assigns this field, so it stays null unless code sets it after
         * build().
         */
        public d.b.a.b.b0.j_2 bandwidthMeter;

        private Config(d.b.a.b.y.d_2 mediaSource,
                       d.b.a.b.u.c_2<d.b.a.b.u.e_2> drmSessionManager,
                       long startPosition,
                       d.b.a.b.b0.j_2 bandwidthMeter,
                       FormatRange audioFilter,
                       FormatRange videoFilter) {
            this.mediaSource = mediaSource;
            this.drmSessionManager = drmSessionManager;
            this.startPosition = startPosition;
            this.audioFilter = audioFilter;
            this.videoFilter = videoFilter;
        }

        public static class Builder {
            private final d.b.a.b.y.d_2 mediaSource;
            private d.b.a.b.u.c_2<d.b.a.b.u.e_2> drmSessionManager;
            private FormatRange videoFilter;
            private FormatRange audioFilter;
            private long startPosition;
            private d.b.a.b.b0.j_2 bandwidthMeter;

            /**
             * Defaults: startPosition -1, and both ranges unbounded, 0 to Integer.MAX_VALUE, so
             * any non-negative c is accepted.
             */
            public Builder(d.b.a.b.y.d_2 mediaSource) {
                this.mediaSource = mediaSource;
                startPosition = -1;
                audioFilter = FormatRange.createUnbounded();
                videoFilter = FormatRange.createUnbounded();
            }

            public Config build() {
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
         * Inclusive at both ends; a negative c fails even the unbounded range.
         */
        private boolean accepts(d.b.a.b.i_2 format) {
            return format.c >= this.min && format.c <= this.max;
        }
    }

    /**
     * Forwards each event while the player is still reachable and drops it afterwards. The same
     * pattern is used by the wrappers below.
     */
    private static class WeakPlayerListener implements d.b.a.b.e_2.a {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakPlayerListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void B(r timeline, Object manifest) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().B(timeline, manifest);
            }
        }

        @Override
        public void b() {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().b();
            }
        }

        @Override
        public void g(boolean playWhenReady, int playbackState) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().g(playWhenReady, playbackState);
            }
        }

        @Override
        public void h(boolean isLoading) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().h(isLoading);
            }
        }

        @Override
        public void m(d.b.a.b.d_2 error) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().m(error);
            }
        }

        @Override
        public void v(d.b.a.b.y.i_2 trackGroups, d.b.a.b.a0.g_2 trackSelections) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().v(trackGroups, trackSelections);
            }
        }
    }

    private static class WeakVideoSizeListener implements q.g_2 {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakVideoSizeListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().a(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void n() {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().n();
            }
        }
    }

    private static class WeakVideoListener implements d.b.a.b.d0.e_2 {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakVideoListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void A(int trackOffsetMs, long unused) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().A(trackOffsetMs, unused);
            }
        }

        @Override
        public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().a(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void l(String decoderName, long initializationDurationMs, long totalDurationMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().l(decoderName, initializationDurationMs, totalDurationMs);
            }
        }

        @Override
        public void q(d.b.a.b.i_2 format) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().q(format);
            }
        }

        @Override
        public void r(d.b.a.b.t.d_2 perfCounter) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().r(perfCounter);
            }
        }

        @Override
        public void u(Surface surface) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().u(surface);
            }
        }

        @Override
        public void w(d.b.a.b.t.d_2 perfCounter) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().w(perfCounter);
            }
        }
    }

    private static class WeakAudioListener implements d.b.a.b.s.d_2 {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakAudioListener(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public void c(int audioSessionId) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().c(audioSessionId);
            }
        }

        @Override
        public void i(d.b.a.b.t.d_2 counters) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().i(counters);
            }
        }

        @Override
        public void k(d.b.a.b.t.d_2 counters) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().k(counters);
            }
        }

        @Override
        public void t(d.b.a.b.i_2 format) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().t(format);
            }
        }

        @Override
        public void x(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().x(decoderName, initializedTimestampMs, initializationDurationMs);
            }
        }

        @Override
        public void y(int bufferSize, long bufferedDurationMs, long elapsedSinceLastFeedMs) {
            if (videoPlayer.get() != null)  {
                videoPlayer.get().y(bufferSize, bufferedDurationMs, elapsedSinceLastFeedMs);
            }
        }
    }
    
    private static class WeakTrackSelectionFactory implements d.b.a.b.a0.f_2.a {

        private final WeakReference<VideoPlayer> videoPlayer;

        private WeakTrackSelectionFactory(VideoPlayer videoPlayer) {
            this.videoPlayer = new WeakReference<>(videoPlayer);
        }

        @Override
        public d.b.a.b.a0.f_2 z(d.b.a.b.y.h_2 group, int... tracks) {
            // With the player gone, falls back to the last offered track, as z does in its
            // single-track case.
            if (videoPlayer.get() == null)  {
                return new d.b.a.b.a0.d_2(group, tracks[tracks.length - 1]);
            }
            return videoPlayer.get().z(group, tracks);
        }
    }

    /**
     * Receives input formats for audio and video.
     */
    public interface DecoderListener {

        void onAudioInputFormat(d.b.a.b.i_2 format);

        void onVideoInputFormat(d.b.a.b.i_2 format);
    }
}
