/*
 * Shows one calendar image full screen. createIntent packs the image URL into the intent. onCreate
 * lays the window out behind the navigation bar, injects dependencies, binds views and has Glide
 * load that URL into the image view. A window-insets listener lifts the close button by the bottom
 * inset. Both the close button and the back key end in onBackPressed, which finishes with the
 * shared-element transition.
 */
package com.valraro.verstappen.ui.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valraro.verstappen.R;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.api.ArticleRepository;

import javax.inject.Inject;

public class FullscreenCalendarPagerActivity extends AppCompatActivity {

    private static final String INTENT_IMAGE_KEY = "INTENT_IMAGE_KEY";

    @BindView(R.id.calendar_page_image)
    ImageView mZoomableImageview;

    @BindView(R.id.fullscreen_close)
    View mCloseButton;

    @Override
    public void onBackPressed() {
        // When not in portrait, portrait is requested before supportFinishAfterTransition() runs.
        // In portrait, supportFinishAfterTransition() runs directly.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            supportFinishAfterTransition();
        } else {
            supportFinishAfterTransition();
        }
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, FullscreenCalendarPagerActivity.class);
        // onCreate reads the URL back under this same key.
        intent.putExtra(INTENT_IMAGE_KEY, url);

        return intent;
    }

    @Inject
    ArticleRepository articleRepository;

    @OnClick(R.id.fullscreen_close)
    public void clickedClose() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new flags are OR-ed into the existing ones rather than replacing them, so content
        // lays out as if the navigation bar were hidden and stays stable when bars change;
        // applyBottomInset makes up the difference for the close button.
        getWindow().getDecorView().getRootView().setSystemUiVisibility(
                getWindow().getDecorView().getRootView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_fullscreen_calendar);

        ComponentHolder.get().inject(this);

        ButterKnife.bind(this);

        mCloseButton.setVisibility(View.VISIBLE);

        RequestBuilder<Drawable> builder = Glide.with(this)
                .load(getIntent().getStringExtra(INTENT_IMAGE_KEY));

        builder.apply(new RequestOptions().placeholder(R.drawable.img_calendar_placeholder));
        builder.into(mZoomableImageview);
        // Registered only after ButterKnife.bind, because applyBottomInset reads mCloseButton's
        // layout params.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), this::applyBottomInset);
    }

    private WindowInsetsCompat applyBottomInset(View v, WindowInsetsCompat insets) {
        // The cast requires the close button's parent to give it margin-capable params; for
        // example, a bottom system inset of 48 px becomes a 48 px bottom margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCloseButton.getLayoutParams();
        params.bottomMargin = insets.getSystemWindowInsetBottom();
        mCloseButton.setLayoutParams(params);

        // Returning consumed insets keeps the same inset from being applied again further down the
        // view tree.
        return insets.consumeSystemWindowInsets();
    }

}
