/*
 * Rewrites travel.json in the test data directory so one FAQ answer points at a freshly drawn PNG,
 * then opens MainActivity on the Travel target and waits for two laid-out track rows. Each row's
 * ViewPager2 is paged to its second stand so both stands' texts and the page indicator can be
 * read. The first row's second stand is then tapped, the recorded intent is launched as
 * TravelFaqActivity, and the first question is expanded and collapsed.
 */
package com.valraro.verstappen.ui.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.NavigationTarget;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The Travel tab against two tracks of two grandstands: both tracks are listed with their stands,
 * a stand opens its FAQ, and a question opens to its text and image.
 */
public class TravelTest extends AppTestCase {

    /** A tall phone, so both track rows are laid out. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void listsTracksWithStandsAndOpensTheirFaq() throws Exception {
        // The first question of Grandstand B shows a local image file.
        JsonObject travel = JsonParser.parseReader(new FileReader(new File(data, "travel.json"))).getAsJsonObject();
        File image = new File(data, "travel-map.png");
        // A 40 by 30 RGB image is written as PNG, so the answer's image view has a real file to
        // decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        // Traced path: travel element 1, its first trackInfo entry, then content entry 1 gets its
        // value replaced by the image's absolute path, and the tree is written back over the same
        // file before the activity starts.
        travel.getAsJsonArray("travel").get(1).getAsJsonObject().getAsJsonArray("trackInfo").get(0).getAsJsonObject()
                .getAsJsonArray("content").get(1).getAsJsonObject().addProperty("value", image.getAbsolutePath());
        Files.write(new File(data, "travel.json").toPath(), travel.toString().getBytes(StandardCharsets.UTF_8));

        MainActivity main = launch(MainActivity.class, MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), NavigationTarget.TRAVEL));
        // getChildCount counts only attached rows, so waiting for two of them means both track
        // rows were laid out.
        waitUntil("both tracks", () -> main.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView tracks = main.findViewById(R.id.recyclerView);

        // Filled in the order track 0 stand 0, track 0 stand 1, track 1 stand 0, track 1 stand 1,
        // which the four assertions below read as indexes 0 to 3.
        List<List<String>> stands = new ArrayList<>();
        for (int track = 0; track < 2; track++) {
            ViewPager2 pager = tracks.getChildAt(track).findViewById(R.id.viewpager);
            assertEquals(2, pager.getAdapter().getItemCount());
            stands.add(texts(pager));
            pager.setCurrentItem(1, false);
            // The second page is bound on a later layout pass, so standView is polled until its
            // holder exists.
            waitUntil("the second stand", () -> standView(pager, 1) != null);
            stands.add(texts(standView(pager, 1)));
            // Each stand page has its own indicator: two dots for two stands, with the second dot
            // selected on the second page.
            ViewGroup dots = standView(pager, 1).findViewById(R.id.page_indicator);
            assertEquals(2, dots.getChildCount());
            assertTrue(dots.getChildAt(1).isSelected());
        }
        assertTrue(stands.get(0).containsAll(Arrays.asList("Australian Grand Prix", "Grandstand A")));
        assertTrue(stands.get(1).containsAll(Arrays.asList("Australian Grand Prix", "Grandstand B")));
        assertTrue(stands.get(2).containsAll(Arrays.asList("Dutch Grand Prix", "Main Grandstand")));
        assertTrue(stands.get(3).containsAll(Arrays.asList("Dutch Grand Prix", "North Stand")));

        // Grandstand B opens its FAQ: header and questions, answers closed.
        standView(tracks.getChildAt(0).findViewById(R.id.viewpager), 1).performClick();
        // The tap only records the started intent; the FAQ activity is built from it so it gets
        // the extras the stand put there.
        Intent faqIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelFaqActivity.class.getName(), faqIntent.getComponent().getClassName());
        TravelFaqActivity faq = launch(TravelFaqActivity.class, faqIntent);
        ViewGroup questions = faq.findViewById(R.id.question_container);
        List<String> shown = texts(questions);
        assertEquals(Arrays.asList("How do I get to the Grandstand B?", "What can I bring?", "Where can I eat?"), shown);
        assertTrue(texts(faq.getWindow().getDecorView()).containsAll(Arrays.asList("Australian Grand Prix", "Grandstand B")));

        // A tap on the first question shows its text and its image; a second tap closes it.
        View first = questions.getChildAt(0);
        first.findViewById(R.id.expand_area).performClick();
        assertTrue(texts(first).contains("Take the shuttle bus from the city centre; it stops at gate B."));
        ImageView answerImage = first.findViewById(R.id.image);
        assertTrue(answerImage.isShown());
        // The drawable arrives after the expand, so it is awaited separately from the text.
        waitUntil("the answer's image", () -> answerImage.getDrawable() instanceof BitmapDrawable);
        first.findViewById(R.id.expand_area).performClick();
        assertFalse(texts(first).contains("Take the shuttle bus from the city centre; it stops at gate B."));
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView as its first child; the lookup gives
     * null until the holder at that position is bound, which callers treat as not ready.
     */
    private static View standView(ViewPager2 pager, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
