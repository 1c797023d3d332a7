/*
 * Hosts a shop page in a WebView inside a fragment. onCreateView inflates the view binding.
 * onViewCreated then binds the web view and spinner, injects dependencies, reads the URL key
 * argument and configures the WebView. It loads the page only when the network is up; otherwise it
 * shows the error layout, whose retry button checks again. The page address comes from translating
 * the URL key, and its host decides which links stay in the WebView and which go to another app. A
 * LayoutViewModel supplies top insets and language changes; a language change clears history and
 * reloads the page.
 */
package com.valraro.verstappen.ui.shop;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.databinding.FragmentShopBinding;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.DialogUtils;
import com.valraro.verstappen.livedata.ConfigBinderKt;
import com.valraro.verstappen.livedata.NetworkUtils;
import com.valraro.verstappen.ui.DisplayInsets;
import com.valraro.verstappen.ui.LayoutViewModel;

import kotlin.Unit;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class ShopFragment extends Fragment {

    @BindView(R.id.shop_webview)
    WebView mWebView;
    @BindView(R.id.shop_spinner)
    ProgressBar mShoppingSpinner;
    @Inject
    ArticleRepository repository;
    @Inject
    LocalizedStrings localizedStrings;
    String host;

    private FragmentShopBinding binding;

    private LayoutViewModel viewModel;
    /**
     * Argument key that localizedStrings translates into the shop address.
     */
    private String urlKey;

    public ShopFragment() { }

    public static String extractHost(String url) {
        try {
            URI uri = new URI(url);
            String domain = uri.getHost();
            return domain != null && domain.startsWith("www.") ? domain.substring(4) : domain;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Pushes the content down by the top inset. Returns Unit so it fits the Kotlin function type
     * that observeNonNull takes.
     */
    private Unit applyTopMargin(DisplayInsets insets) {
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        contentLayoutParams.topMargin = insets.getTop();
        binding.contentLayout.setLayoutParams(contentLayoutParams);
        return Unit.INSTANCE;
    }

    /**
     * The language argument is not read. Clearing history first stops back navigation from
     * returning to pages loaded before the reset.
     */
    private Unit resetShop(String language) {
        mWebView.clearHistory();
        loadShopUrl();

        return Unit.INSTANCE;
    }

    private void onRetryButtonClicked(View v) {
        updateConnectionState();
    }

    private void onErrorRetryClicked(View v) {
        loadShopUrl();
    }

    private void loadShopUrl() {
        // With no translated address nothing can load, so a retry dialog appears, and its retry
        // action runs this method again.
        String formattedUrl = localizedStrings.translate(urlKey);
        if (formattedUrl == null) {
            showError();
        } else {
            mWebView.loadUrl(formattedUrl);
            // host is refreshed on each load so link routing follows the current shop address.
            host = extractHost(formattedUrl);
        }
    }

    private void setupWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mShoppingSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mShoppingSpinner.setVisibility(View.VISIBLE);
            }

            // Returning true cancels the WebView navigation after the link is handed to another
            // app, and false lets the page load in place. This overload serves newer Android
            // versions and the String overload below serves older ones; both route through
            // handleExternalUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (handleExternalUrl(url)) return true;

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleExternalUrl(url)) return true;

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        // JavaScript and DOM storage are on for the shop page. LOAD_NO_CACHE makes every load come
        // from the network, form data is not saved, and file URLs get no cross-origin access.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    private boolean handleExternalUrl(String url) {
        // A link stays in the WebView only when host is known and the link's host equals it or is
        // a subdomain of it. Anything else, including a link whose host cannot be parsed, is
        // opened with ACTION_VIEW and reported as handled.
        if (host == null || url == null || !isShopHost(extractHost(url))) {
            // This is an external site, should open externally
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // If no app can open the link it is dropped, and the WebView stays on the current page
            // because true is still returned.
            try {
                getContext().startActivity(i);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this link; the shop page stays as it is.
            }
            return true;
        }

        return false;
    }

    private boolean isShopHost(String urlHost) {
        if (urlHost == null) {
            return false;
        }
        String candidate = urlHost.toLowerCase(Locale.ROOT);
        String shopHost = host.toLowerCase(Locale.ROOT);
        // The comparison ignores case, and the dot prefix requires a real subdomain: with host
        // a.b, m.a.b matches but xa.b does not.
        return candidate.equals(shopHost) || candidate.endsWith("." + shopHost);
    }

    private void showError() {
        DialogUtils.showRetryDialog(getContext(), null, this::onErrorRetryClicked);
    }

    /**
     * When connected, this hides the error layout and loads the page. When offline, it shows the
     * error layout and loads nothing; that layout's retry button calls this method again.
     */
    private void updateConnectionState() {
        if (NetworkUtils.isConnected(requireContext())) {
            binding.errorLayout.getRoot().setVisibility(View.GONE);
            loadShopUrl();
        } else {
            binding.errorLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding and injection come first because every later step uses mWebView or
        // localizedStrings; binding was already set in onCreateView, which runs before this.
        ButterKnife.bind(this, view);
        ComponentHolder.get().inject(this);

        // The fragment needs arguments holding ls_url; without arguments getArguments returns null
        // and this line throws.
        urlKey = getArguments().getString("ls_url");

        // The view model is scoped to the hosting activity, which must be a FragmentActivity, so
        // its lifetime follows the activity rather than this fragment. The factory ignores
        // modelClass and returns the component's LayoutViewModel.
        viewModel = ViewModelProviders
                .of((FragmentActivity) requireContext(), new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) ComponentHolder.get().layoutViewModel();
                    }
                })
                .get(LayoutViewModel.class);

        // Settings and the client are installed before updateConnectionState can call loadUrl, so
        // the first page already gets the spinner and link routing.
        configureWebSettings();
        setupWebViewClient();


        // Load the shop if the network is available, otherwise show the error layout
        updateConnectionState();

        // Handle insets
        ConfigBinderKt.observeNonNull(viewModel.getInsets(), getViewLifecycleOwner(), this::applyTopMargin);

        // Monitor reset events
        ConfigBinderKt.observeNonNull(viewModel.getLanguage(), getViewLifecycleOwner(), this::resetShop);

        // The retry label is translated at runtime from the key held in a string resource.
        binding.errorLayout.retryButton.setText(localizedStrings.translate(getString(R.string.startup_error_retry_key)));
        binding.errorLayout.retryButton.setOnClickListener(this::onRetryButtonClicked);
    }

    /**
     * Tells the caller whether the press was consumed: true after stepping back in the WebView
     * history, false when there is no earlier page.
     */
    public boolean handleBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated and the inset and connection handlers reach the
        // content and error layouts through it.
        binding = FragmentShopBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }
}
