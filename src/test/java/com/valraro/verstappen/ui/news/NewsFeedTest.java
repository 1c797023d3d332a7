package com.valraro.verstappen.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valraro.verstappen.AppTestCase;
import com.valraro.verstappen.R;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.more.SelectLanguageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The news feed against 45 items: pages of 20 loaded on scroll, a failed page retried from the
 * footer, the server's menu, and a language picked from it reloading the feed.
 */
public class NewsFeedTest extends AppTestCase {

    @Test
    public void feedPagesRetriesAndFollowsLanguage() throws Exception {
        StringBuilder news = new StringBuilder("[");
        for (int i = 45; i >= 1; i--) {
            news.append(String.format("{\"id\":%d,\"displayType\":\"normal\",\"contentType\":\"news\",\"title\":\"Item %d\",\"text\":\"t\",\"image\":\"http://127.0.0.1/sample/%d.jpg\",\"timestamp\":%d,\"url\":\"https://example.com/%d\",\"media\":[]}%s",
                i, i, i, 1797595200L - (45 - i) * 3600, i, i > 1 ? "," : "]"));
        }
        File newsFile = new File(data, "news.json");
        File hidden = new File(data, "news.hidden");
        Files.write(newsFile.toPath(), news.toString().getBytes(StandardCharsets.UTF_8));

        // Notes where rows are inserted ("position+count"), from the moment the feed's view exists.
        // Once the first page is in, the news file goes away, so the next page fails.
        List<String> inserted = new ArrayList<>();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                if (!(fragment instanceof NewsFragment)) {
                    return;
                }
                ((RecyclerView) view.findViewById(R.id.newsfeed_recyclerview)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        // The list starts empty, before its first page.
                        if (itemCount > 0) {
                            inserted.add(positionStart + "+" + itemCount);
                            if (inserted.size() == 1) {
                                assertTrue(newsFile.renameTo(hidden));
                            }
                        }
                    }
                });
            }
        }, false);
        MainActivity main = controller.setup().get();
        waitUntil("the news list", () -> main.findViewById(R.id.newsfeed_recyclerview) != null);
        RecyclerView list = main.findViewById(R.id.newsfeed_recyclerview);
        // The second page fails: the footer offers a retry, which loads it and the rest.
        waitUntil("the footer retry", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.findViewById(R.id.newsfeed_retry) != null;
        });
        // The first page's 20 rows, then the footer row after them.
        assertEquals(List.of("0+20", "20+1"), inserted);
        assertTrue(hidden.renameTo(newsFile));
        list.findViewById(R.id.newsfeed_retry).performClick();
        waitUntil("all 45 items", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("Item 1") && list.getAdapter().getItemCount() == 45;
        });

        // The menu shows the server's sections; Language opens the picker.
        main.findViewById(R.id.menu_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitUntil("the menu", () -> texts(popup.getContentView()).contains("Official website"));
        assertEquals(List.of("Settings", "Language", "About this app", "Links", "Official website"), texts(popup.getContentView()));
        View language = ((RecyclerView) popup.getContentView()).getChildAt(1);
        language.performClick();

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        SelectLanguageActivity select = Robolectric.buildActivity(SelectLanguageActivity.class, pick.intent).setup().get();
        ListView languages = select.findViewById(R.id.select_language_list);
        waitUntil("the languages", () -> texts(languages).contains("Nederlands"));
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        waitUntil("the picker to close", select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // The six Dutch items only, once the empty page after them ends the paging.
        waitUntil("the Dutch feed", () -> texts(list).contains("Exclusief: een bericht voor de fans") && list.getAdapter().getItemCount() == 6);

        // On another tab, the feed no longer feeds the list's old views.
        NewsViewModel feed = new ViewModelProvider(main).get(NewsViewModel.class);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        waitUntil("the calendar tab", () -> main.findViewById(R.id.newsfeed_recyclerview) == null);
        assertFalse(feed.getPagedList().hasObservers());
    }
}
