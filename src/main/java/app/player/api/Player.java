/*
 * Declares the playback contract: controls to start, play, pause, seek and stop, queries for
 * position, duration and playing state, and a listener interface through which an implementation
 * reports state, video size, progress and errors. Errors are wrapped with a numeric code, and a
 * no-op listener lets callers override only the callbacks they need.
 */
package app.player.api;

import android.graphics.Point;

import java.util.Locale;

/**
 * Interface that defines basic player api.
 */
public interface Player {

    void addListener(PlayerListener listener);

    void seekTo(long position);

    long getDuration();

    long getPosition();

    boolean isPlaying();

    void stop();

    void start();

    void play();

    void pause();

    interface PlayerListener {

        void onVideoSizeChanged(Point size);

        void onError(PlayerException error);

        void onStop();

        void onPause();

        void onPlay();

        void onReady();

        void onBuffering();

        void onProgress(long duration, long position);

        void onEnded();
    }

    class PlayerException extends Exception {

        public PlayerException(int code, Throwable cause) {
            // The message is the code followed by the cause's message; e.g. code 2000 with cause
            // message "timeout" gives "[2000] - timeout". The cause must be non-null, since its
            // message is read here.
            super(String.format(Locale.ROOT, "[%d] - %s", code, cause.getMessage()), cause);
        }
    }

    class EmptyListener implements PlayerListener {
        @Override
        public void onVideoSizeChanged(Point size) {

        }

        @Override
        public void onError(PlayerException error) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onReady() {

        }

        @Override
        public void onBuffering() {

        }

        @Override
        public void onProgress(long duration, long position) {

        }

        @Override
        public void onEnded() {

        }
    }
}
