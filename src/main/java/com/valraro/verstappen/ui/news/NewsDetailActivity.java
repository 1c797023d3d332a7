/*
 * Shows one ContentItem passed in the launching intent and picks a layout by its contentType.
 * Facebook and instagram items load their page in mWebView, while twitter and all other items fill
 * a header, a text or HTML body and a swipeable media pager. onCreate fixes the order of setup:
 * views are bound and dependencies injected before bindContent runs, because binding uses the link
 * handler, string provider, server clock and analytics. contentItem and currentPage are shared by
 * the share, fullscreen, link and carousel handlers, and all of these run after binding. Window
 * insets push the top bar and the bottom-facing views clear of the system bars.
 */
package com.valraro.verstappen.ui.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valraro.verstappen.R;
import com.valraro.verstappen.text.LinkMovementHandler;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.livedata.NetworkUtils;
import com.valraro.verstappen.livedata.Prefs;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.views.CustomSwipeBackLayout.SwipeEdge;
import com.valraro.verstappen.ui.views.SwipeBackActivity;

/**
 * Swipe-to-dismiss from the top edge comes from SwipeBackActivity; the scroll child it tracks is
 * switched between the scroll view and the web view depending on content type.
 */
public class NewsDetailActivity extends SwipeBackActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and nulled again by its unbinder; none of these may
     * be read before setContentView and bind have run.
     */
    @BindView(R.id.detail_webview)
    WebView mWebView;

    @BindView(R.id.detail_spinner)
    ProgressBar mSpinner;

    @BindView(R.id.detail_close)
    View mCloseButton;

    @BindView(R.id.detail_twitter_icon)
    View mTwitterIcon;

    @BindView(R.id.detail_source_name)
    TextView mSourceName;

    @BindView(R.id.detail_post_time)
    TextView mTimeStamp;

    @BindView(R.id.detail_title)
    TextView mTitle;

    @BindView(R.id.detail_text)
    TextView mText;

    @BindView(R.id.detail_scrollable_webview)
    WebView mScrollableWebview;

    @BindView(R.id.detail_scrollview)
    ScrollView mDetailScrollView;

    @BindView(R.id.detail_background)
    View mBackground;

    @BindView(R.id.detail_media_carrousel)
    ViewPager mViewPager;

    @BindView(R.id.indicator_container)
    LinearLayout mPagerIndicator;

    @BindView(R.id.detail_main_layout)
    View mMainLayout;

    @BindView(R.id.detail_share)
    View mShareButton;

    @BindView(R.id.error_text)
    View mErrorText;

    @BindView(R.id.detail_topbar)
    View mTopbar;

    /**
     * Injected in onCreate; bindHeader and every analytics call need these, so injection must come
     * before bindContent.
     */
    @Inject
    LocalizedStrings stringProvider;
    /**
     * Only its server time offset is read, and it is passed to DateUtils.formatTimeAgo in
     * bindHeader.
     */
    @Inject
    ContentDataSource serverClock;
    @Inject
    AnalyticsTracker analytics;


    private LinkMovementHandler linkHandler;

    /**
     * Index of the carousel page last selected. openFullscreen passes it on so the fullscreen
     * pager opens on the same item, and it stays 0 until the user swipes.
     */
    private int currentPage = 0;

    /**
     * Set at the start of bindContent. Share, fullscreen, link-open and analytics code all
     * dereference it and would throw if they ran before binding.
     */
    private ContentItem contentItem;

    // Wraps article HTML in a body styled with the bundled font and the app's text size in px.
    private String wrapHtml(String text) {
        // The dimension is in physical pixels and is divided by screen density, so 48 px on a
        // density-3.0 screen becomes font-size:16px; the (int) cast truncates, so 40 px at 3.0
        // gives 13px.
        return "<style type=\"text/css\">" +
                "@font-face { font-family: 'light'; src: url('Gotham-Book.otf'); }" +
                " body { " +
                "font-family: 'light'; margin: 0; padding: 0; " +
                "font-size:" + (int) (getResources().getDimensionPixelSize(R.dimen.text_size) / this.getResources().getDisplayMetrics().density) + "px" +
                " }" +
                "</style>" +
                "<body>" +
                text +
                "</body>";
    }

    private void initLinkHandler() {
        // Link taps inside the title and body text are routed to openLink. The handler must exist
        // before bindHeader sets it as their movement method.
        linkHandler = new LinkMovementHandler(this::openLink, this);
    }


    private void setupWebView() {
        // JavaScript is turned on only for mWebView, which shows facebook and instagram pages;
        // this code leaves mScrollableWebview's settings alone.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // While a page loads it stays hidden and the spinner shows; on finish they swap.
                // loadWebContent makes the view visible before loading, and onPageStarted then
                // hides it again.
                mWebView.setVisibility(View.VISIBLE);
                mSpinner.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(View.INVISIBLE);
                mSpinner.setVisibility(View.VISIBLE);

            }
        });
    }


    private void openLink(String url, LinkMovementHandler.LinkListener linkListener) {
        try {
            // The exit-transition flag is set before startActivity, so it stays set even when this
            // first attempt throws.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Prefs.putBoolean("boolean_exit_transition", true);
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Links without a scheme cannot be resolved; retry them as http.
            if (!url.startsWith("http")) {
                url = "http://" + url;
            } else {
                // The same link again would fail the same way.
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
        // Runs once the link or its retry opened, so the logged url is the http-prefixed one when
        // the retry happened. Needs contentItem already bound.
        analytics.logArticleLinkOpen(contentItem.title, contentItem.id, AnalyticsTracker.contentLabel(contentItem), url);
    }



    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // The casts assume the parents of the top bar and the web view give them margin layout
        // params. The top inset becomes the top bar's top margin, and the bottom inset becomes the
        // web view's bottom margin.
        ViewGroup.MarginLayoutParams mlp = ((ViewGroup.MarginLayoutParams) mTopbar.getLayoutParams());
        mlp.topMargin = windowInsets.getSystemWindowInsetTop();
        mTopbar.setLayoutParams(mlp);

        mlp = ((ViewGroup.MarginLayoutParams) mWebView.getLayoutParams());
        mlp.bottomMargin = windowInsets.getSystemWindowInsetBottom();
        mWebView.setLayoutParams(mlp);


        // setPadding replaces all four sides, so any left, top or right padding from the layout on
        // these two views is reset to 0.
        mDetailScrollView.setPadding(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
        mCloseButton.setPadding(0, 0, 0, windowInsets.getSystemWindowInsetBottom());

        // Returning consumed insets stops them from being passed further down to child views.
        return windowInsets.consumeSystemWindowInsets();
    }

    private void openAuthorUrl(ContentItem content, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Reached only through the listener bindHeader sets when authorUrl is non-null.
        intent.setData(Uri.parse(content.authorUrl));
        startActivity(intent);
    }

    private void loadWebContent(ContentItem contentItem) {
        // When offline nothing loads: only the error text appears, and the scroll view and the
        // scroll child set by bindContent stay as they were.
        if (NetworkUtils.isConnected(this)) {
            mWebView.setVisibility(View.VISIBLE);
            mDetailScrollView.setVisibility(View.GONE);
            mWebView.loadUrl(contentItem.link.path);
            // Swipe-back now follows the web view's scrolling instead of the scroll view that
            // bindContent registered first.
            getSwipeBackLayout().setScrollChild(mWebView);
        } else {
            mErrorText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * With usePagerActivity the item goes to MainActivity instead. Either way the "contentitem"
     * key must match the one onCreate reads.
     */
    public static Intent newIntent(Context context, ContentItem contentItem, boolean usePagerActivity) {
        Intent intent;
        if (usePagerActivity) {
            intent = new Intent(context, MainActivity.class);
        } else {
            intent = new Intent(context, NewsDetailActivity.class);
        }
        intent.putExtra("contentitem", contentItem);
        return intent;
    }

    private void updatePagerIndicator(int position) {
        // Marks only the dot at position as selected and clears the rest; a position outside the
        // child range leaves every dot unselected.
        for (int i = 0; i < mPagerIndicator.getChildCount(); i++) {
            mPagerIndicator.getChildAt(i).setSelected(i == position);
        }
    }

    private void bindContent(ContentItem contentItem) {
        this.contentItem = contentItem;
        getSwipeBackLayout().setScrollChild(mDetailScrollView);
        // Share is hidden when there is no url, so clickedShare is never reached for an item
        // without one.
        mShareButton.setVisibility(contentItem.url == null ? View.GONE : View.VISIBLE);
        // A String switch throws NullPointerException on a null contentType, so every item must
        // carry one. Facebook and instagram skip the header and the media pager entirely.
        switch (contentItem.contentType) {
            case "twitter":
                bindHeader(contentItem);
                setupMediaPager(contentItem);
                mText.setVisibility(View.GONE);
                mScrollableWebview.setVisibility(View.GONE);
                mTwitterIcon.setVisibility(View.VISIBLE);
                // Left padding separates the source name from the twitter icon shown here.
                mSourceName.setPadding(getResources().getDimensionPixelSize(R.dimen.content_padding), 0, 0, 0);
                break;
            case "facebook":
            case "instagram":
                loadWebContent(contentItem);
                break;
            default:
                bindHeader(contentItem);
                // Plain text is used when html is null or empty; otherwise the body is rendered as
                // HTML and mText is hidden.
                if (TextUtils.isEmpty(contentItem.html)) {
                    mScrollableWebview.setVisibility(View.GONE);
                    mText.setText(contentItem.text);
                } else {
                    mText.setVisibility(View.GONE);
                    mScrollableWebview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Every navigation from the article HTML, such as a tapped link, goes
                            // to an external viewer; returning true stops the WebView from loading
                            // it itself.
                            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                            startActivity(intent);
                            return true;
                        }
                    });
                    // The asset base URL lets the stylesheet's relative font reference resolve to
                    // a file among the app's assets.
                    mScrollableWebview.loadDataWithBaseURL("file:///android_asset/", wrapHtml(contentItem.html), "text/html", "UTF-8", null);
                }
                setupMediaPager(contentItem);
        }
    }

    private void setupMediaPager(ContentItem contentItem) {

        // Without media the pager gets no adapter, and no indicators or page listener are added.
        if (contentItem.media == null) return;

        NewsPagerAdapter newsPagerAdapter = new NewsPagerAdapter(this, contentItem, true);

        mViewPager.setAdapter(newsPagerAdapter);
        // A single media item gets no indicator dots.
        if (contentItem.media.size() > 1) {
            createPagerIndicators(newsPagerAdapter);
        }
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Stored for openFullscreen; each swipe also moves the selected dot and logs the
                // new page index.
                currentPage = page;
                updatePagerIndicator(page);
                analytics.logArticleCarouselSwipe(contentItem.title, contentItem.id, AnalyticsTracker.contentLabel(contentItem), page);

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void bindHeader(ContentItem contentItem) {
        mTitle.setText(contentItem.title);
        // The timestamp is shown relative to now, using the injected localized strings and server
        // time offset.
        mTimeStamp.setText(DateUtils.formatTimeAgo(contentItem.timestamp, stringProvider, serverClock.getServerTimeOffset()));
        mSourceName.setText(contentItem.author);

        if (contentItem.authorUrl != null) {
            // Without an author URL the source name stays non-clickable.
            mSourceName.setOnClickListener(view -> openAuthorUrl(contentItem, view));
        }
        // The shared link handler makes links in the title and text tappable and sends them to
        // openLink.
        mTitle.setMovementMethod(linkHandler);
        mText.setMovementMethod(linkHandler);
    }

    private void createPagerIndicators(NewsPagerAdapter adapter) {
        // Cleared first so that repeated setup does not stack dots. One dot is created per adapter
        // page with horizontal padding, and the first starts selected to match the pager's initial
        // page.
        mPagerIndicator.removeAllViews();

        int padding = getResources().getDimensionPixelSize(R.dimen.indicator_padding);

        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView indicator = new ImageView(this);
            indicator.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_indicator));
            indicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            indicator.setPadding(padding, 0, padding, 0);
            mPagerIndicator.addView(indicator);
        }
        mPagerIndicator.getChildAt(0).setSelected(true);
    }

    @OnClick(R.id.detail_share)
    void clickedShare() {

        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        // Only the item's url is shared, as plain text through the system chooser.
        builder.setText(contentItem.url);
        builder.setType("text/plain");
        builder.startChooser();
    }

    @OnClick({R.id.detail_close, R.id.detail_transparent_background})
    public void dismissActivity() {
        // The close button, the transparent background and the back press all end here.
        this.finish();
    }

    public void openFullscreen() {
        // Sets the same exit-transition flag openLink sets before leaving. The view pager is the
        // shared element, matched by the transition name string, and currentPage picks the page
        // that opens.
        Prefs.putBoolean("boolean_exit_transition", true);
        startActivity(FullscreenNewsPagerActivity.createIntent(this, contentItem, currentPage),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, mViewPager, getString(R.string.transition_viewpager)).toBundle());
    }

    @Override
    public void onBackPressed() {
        dismissActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ORs new layout flags into the existing ones rather than replacing them, letting content
        // extend under the navigation bar; applyWindowInsets then moves views back clear of it.
        getWindow().getDecorView().getRootView().setSystemUiVisibility(getWindow().getDecorView().getRootView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.detail_view);

        // Binding must follow setContentView, and injection must come before bindContent, which
        // reads the injected providers.
        ButterKnife.bind(this);
        ComponentHolder.get().inject(this);

        setDragEdge(SwipeEdge.TOP);

        // The link handler and web view client must exist before bindContent, which assigns the
        // handler and may start a page load.
        initLinkHandler();
        setupWebView();
        // The extra must be present, since bindContent dereferences it at once; its key matches
        // the one newIntent writes.
        bindContent(getIntent().getParcelableExtra("contentitem"));
        String screenName = "news | " + contentItem.title;
        analytics.logScreenView(screenName);
        analytics.logArticleOpen(AnalyticsTracker.contentLabel(contentItem), contentItem.title, contentItem.id);

        // Registered last, on the same root view whose layout flags were set above.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, windowInsets) -> applyWindowInsets(v, windowInsets));
    }
}
