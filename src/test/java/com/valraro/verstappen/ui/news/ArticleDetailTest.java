package com.valraro.verstappen.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.pojo.MediaItem;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * An article with text, two images and a video: its pages, the fullscreen pager on a tapped
 * image, the video player with the video's url and a clip replayed after its end, and sharing
 * the article's url.
 */
public class ArticleDetailTest extends AppTestCase {

    private static final String VIDEO = "http://127.0.0.1/sample/clip.mp4";

    @Test
    public void articleOpensImagesVideoAndShare() throws Exception {
        String article = "[{\"id\":7,\"displayType\":\"normal\",\"contentType\":\"news\",\"title\":\"Race day in Abu Dhabi\","
            + "\"text\":\"Lights out at five.\",\"author\":\"Editorial team\",\"timestamp\":1797595200,\"url\":\"https://example.com/en/news/7\","
            + "\"media\":[" + media("image", "http://127.0.0.1/sample/a.jpg") + "," + media("image", "http://127.0.0.1/sample/b.jpg") + "," + media("video", VIDEO) + "]}]";
        Files.write(new File(data, "news.json").toPath(), article.getBytes(StandardCharsets.UTF_8));

        // Open the article from the feed.
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitUntil("the feed row", () -> texts(main.getWindow().getDecorView()).contains("Race day in Abu Dhabi"));
        ((RecyclerView) main.findViewById(R.id.newsfeed_recyclerview)).getChildAt(0).performClick();
        NewsDetailActivity detail = launch(NewsDetailActivity.class, shadowOf(main).getNextStartedActivity());
        List<String> screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(List.of("Race day in Abu Dhabi", "Lights out at five.")));
        ViewPager pager = detail.findViewById(R.id.detail_media_carrousel);
        NewsPagerAdapter pages = (NewsPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());

        // Swipe to the second image and tap it: the fullscreen pager opens on it.
        pager.setCurrentItem(1);
        waitUntil("the pages", () -> pages.pages.size() == 3);
        pages.pages.get(1).findViewById(R.id.media_video_image).performClick();
        FullscreenNewsPagerActivity fullscreen = launch(FullscreenNewsPagerActivity.class, shadowOf(detail).getNextStartedActivity());
        ViewPager fullscreenPager = fullscreen.findViewById(R.id.fullscreen_pager);
        assertEquals(3, fullscreenPager.getAdapter().getCount());
        assertEquals(1, fullscreenPager.getCurrentItem());

        // Tap the video: VideoActivity prepares the player with its url.
        pager.setCurrentItem(2);
        pages.pages.stream().filter(page -> page.findViewById(R.id.detail_video_container).hasOnClickListeners())
            .findFirst().get().findViewById(R.id.detail_video_container).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        SimpleExoPlayer exoPlayer = (SimpleExoPlayer) field(field(player, "player"), "player");
        assertEquals(VIDEO, exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // Nothing answers at that url: once the player's load retries are spent, the error layout
        // shows. The player's retries wait on the clock, so the clock is moved on meanwhile.
        waitUntil("the load error", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return player.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE;
        });
        HttpDataSource.HttpDataSourceException error = (HttpDataSource.HttpDataSourceException) exoPlayer.getPlayerError().getSourceException();
        assertEquals(VIDEO, error.dataSpec.uri.toString());

        // A clip that plays to its end: the spinner is gone, and the first tap on play replays it
        // from the start, with the spinner gone again once it plays.
        File clip = new File(data, "clip.wav");
        Files.write(clip.toPath(), wav(8000));
        MediaItem item = new MediaItem();
        item.url = clip.toURI().toString();
        VideoActivity replay = Robolectric.buildActivity(VideoActivity.class, VideoActivity.createIntent(detail, item)).setup().get();
        SimpleExoPlayer replayPlayer = (SimpleExoPlayer) field(field(replay, "player"), "player");
        View spinner = replay.findViewById(R.id.video_spinner);
        waitUntil("the end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return replayPlayer.getPlaybackState() == Player.STATE_ENDED;
        });
        assertEquals(View.GONE, spinner.getVisibility());
        replay.findViewById(R.id.video_play_pause).performClick();
        assertTrue(replayPlayer.getPlayWhenReady());
        assertEquals(0, replayPlayer.getCurrentPosition());
        waitUntil("the replay", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return replayPlayer.getPlaybackState() != Player.STATE_BUFFERING;
        });
        assertEquals(View.GONE, spinner.getVisibility());

        detail.findViewById(R.id.detail_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/en/news/7", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String media(String type, String url) {
        return "{\"type\":\"" + type + "\",\"image\":\"http://127.0.0.1/sample/" + type + ".jpg\",\"url\":\"" + url + "\"}";
    }

    /** A WAV file of one second of silence, 16-bit mono at the given rate. */
    private static byte[] wav(int rate) {
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(rate * 2);
        return b.array();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
