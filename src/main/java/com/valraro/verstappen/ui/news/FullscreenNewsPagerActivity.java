package com.valraro.verstappen.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.valraro.verstappen.R;
import com.valraro.verstappen.pojo.ContentItem;

/**
 * Shows an article's media full screen in a pager, opened at the page the user was viewing. On
 * this screen NewsMediaPage loads each image at full size and makes it zoomable.
 */
public class FullscreenNewsPagerActivity extends AppCompatActivity {

    private static final String INTENT_CONTENT_KEY = "INTENT_CONTENT_KEY";
    private static final String INTENT_PAGE_KEY = "INTENT_PAGE_KEY";

    public static Intent createIntent(Context context, ContentItem contentItem, int page) {
        Intent intent = new Intent(context, FullscreenNewsPagerActivity.class);
        intent.putExtra(INTENT_CONTENT_KEY, contentItem);
        intent.putExtra(INTENT_PAGE_KEY, page);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_news);

        ContentItem contentItem = getIntent().getParcelableExtra(INTENT_CONTENT_KEY);
        ViewPager pager = findViewById(R.id.fullscreen_pager);
        // Not the carousel's cropped look: each page shows its whole image.
        pager.setAdapter(new NewsPagerAdapter(this, contentItem, false));
        pager.setCurrentItem(getIntent().getIntExtra(INTENT_PAGE_KEY, 0), false);

        findViewById(R.id.fullscreen_close).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Closes with the shared-element transition back to the detail screen's pager.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }
}
