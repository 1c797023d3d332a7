/*
 * Plays one MediaItem's url in a VideoPlayer drawn on a SurfaceView. onCreate reads the item,
 * binds the views and wires the retry button, play/pause button and seek bar, then calls
 * startPlayer. startPlayer builds a player and attaches the one listener field to it. The listener
 * turns player events into view changes and sets the ended flag. togglePlayback reads ended to
 * decide between pausing and replaying.
 */
package com.valraro.verstappen.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.player.api.Player;
import app.player.api.PlayerViews;
import app.player.impl.MediaSourceFactory;
import app.player.impl.VideoPlayer;

import com.valraro.verstappen.R;
import com.valraro.verstappen.databinding.ErrorLayoutBinding;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.MediaItem;

import timber.log.Timber;

/**
 * Plays the video of a MediaItem (its url) with app.player: a spinner while buffering, a
 * play/pause button, a seek bar that follows the position, and the error layout with a retry
 * button when playback fails.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Used both by createIntent to write the item and by onCreate to read it back.
     */
    private static final String INTENT_MEDIA_ITEM_KEY = "INTENT_MEDIA_ITEM_KEY";

    /**
     * Filled by the inject call in onCreate and used right after it to translate the retry label,
     * so inject must run before that line.
     */
    LocalizedStrings strings;

    private MediaItem mediaItem;
    private VideoPlayer player;
    /**
     * Set by onEnded and cleared by startPlayer or by a replay in togglePlayback.
     */
    private boolean ended;

    private SurfaceView surfaceView;
    private View spinner;
    private ImageView playPauseButton;
    private SeekBar progressBar;
    private ErrorLayoutBinding errorLayout;

    public static Intent createIntent(Context context, MediaItem mediaItem) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(INTENT_MEDIA_ITEM_KEY, mediaItem);
        return intent;
    }

    /**
     * A single listener object serves every player that startPlayer creates, so after a retry its
     * callbacks still update the same views.
     */
    private final Player.PlayerListener playerListener = new Player.EmptyListener() {
        @Override
        public void onVideoSizeChanged(Point size) {
            // The container's size, not the surface's own size, bounds the fitted video.
            View container = (View) surfaceView.getParent();
            PlayerViews.resizeToAspect(surfaceView, size, new Point(container.getWidth(), container.getHeight()));
        }

        @Override
        public void onError(Player.PlayerException error) {
            Timber.e(error, "Video playback failed");
            spinner.setVisibility(View.GONE);
            // The error layout stays visible until the retry button hides it.
            errorLayout.getRoot().setVisibility(View.VISIBLE);
        }

        @Override
        public void onPause() {
            spinner.setVisibility(View.GONE);
            playPauseButton.setImageResource(R.drawable.exo_icon_play);
        }

        @Override
        public void onPlay() {
            spinner.setVisibility(View.GONE);
            playPauseButton.setImageResource(R.drawable.exo_icon_pause);
        }

        @Override
        public void onReady() {
            spinner.setVisibility(View.GONE);
            playPauseButton.setImageResource(R.drawable.exo_icon_pause);
        }

        @Override
        public void onBuffering() {
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long duration, long position) {
            // The duration is unknown (negative) until the media has told it.
            if (duration > 0) {
                // Max and progress share the player's units, so a position of 30000 in a duration
                // of 120000 puts the thumb a quarter along.
                progressBar.setMax((int) duration);
                progressBar.setProgress((int) position);
            }
        }

        @Override
        public void onEnded() {
            // Without this flag togglePlayback would pause rather than replay a finished video.
            ended = true;
            spinner.setVisibility(View.GONE);
            playPauseButton.setImageResource(R.drawable.exo_icon_play);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Runs after setContentView but before strings is read below.
        ComponentHolder.get().inject(this);

        mediaItem = getIntent().getParcelableExtra(INTENT_MEDIA_ITEM_KEY);
        surfaceView = findViewById(R.id.video_surface);
        spinner = findViewById(R.id.video_spinner);
        playPauseButton = findViewById(R.id.video_play_pause);
        progressBar = findViewById(R.id.video_progress);
        // The included error layout gets its own binding, which also finds its retry button.
        errorLayout = ErrorLayoutBinding.bind(findViewById(R.id.error_layout));

        errorLayout.retryButton.setText(strings.translate(getString(R.string.startup_error_retry_key)));
        errorLayout.retryButton.setOnClickListener(view -> {
            errorLayout.getRoot().setVisibility(View.GONE);
            // The old player is stopped before startPlayer replaces the field with a new one.
            player.stop();
            startPlayer();
        });
        playPauseButton.setOnClickListener(view -> togglePlayback());
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the finger lifts, using the bar's value in the units
                // onProgress gave its max.
                player.seekTo(seekBar.getProgress());
            }
        });

        startPlayer();
    }

    private void startPlayer() {
        // A restart after an ended video must not be treated as ended.
        ended = false;
        // The spinner shows until onReady, onPlay, onPause, onEnded or onError hides it.
        spinner.setVisibility(View.VISIBLE);
        player = new VideoPlayer(surfaceView,
                new VideoPlayer.Config.Builder(MediaSourceFactory.createMediaSource(this, mediaItem.url)).build());
        player.addListener(playerListener);
        player.start();
    }

    /**
     * After the end, play starts the video again from its beginning (the player still counts as
     * playing there).
     */
    private void togglePlayback() {
        // Example: a finished video still reports playing, so with ended true this goes to the
        // else branch, seeks to 0 and plays again.
        if (player.isPlaying() && !ended) {
            player.pause();
        } else {
            if (ended) {
                ended = false;
                player.seekTo(0);
            }
            player.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing resumes playback when the activity comes back; the user taps play.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so the player ends with the activity.
        player.stop();
        super.onDestroy();
    }
}
