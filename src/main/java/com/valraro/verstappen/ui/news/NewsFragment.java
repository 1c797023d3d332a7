/*
 * Shows a paged news feed in a RecyclerView under a toolbar that slides away while scrolling down
 * and returns while scrolling up, and shrinks and fades the image of the topmost item as it
 * leaves. onCreateView inflates the data binding, then onViewCreated injects dependencies, binds
 * views, fetches activity-scoped NewsViewModel and LayoutViewModel, prepares the list and scroll
 * listener, and calls observeConfig. Feed content is only observed after the refresh event fires,
 * which runs observeContent. Load failures show an inline error layout whose retry button hides it
 * and then runs a retry callback, and the menu popup is rebuilt each time the menu list emits.
 */
package com.valraro.verstappen.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valraro.verstappen.R;
import com.valraro.verstappen.databinding.FragmentNewsBinding;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LinkOpener;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.livedata.ConfigBinderKt;
import com.valraro.verstappen.livedata.DialogUtils;
import com.valraro.verstappen.pojo.Config;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.pojo.MenuSection;
import com.valraro.verstappen.ui.DisplayInsets;
import com.valraro.verstappen.ui.LayoutViewModel;
import com.valraro.verstappen.ui.news.datasource.LoadState;

import kotlin.Unit;

import java.util.List;

public class NewsFragment extends Fragment {

    /**
     * Package-private so NewsFragmentInjector in this package can assign them; stringProvider must
     * be set before any error is shown, since showLoadError and showErrorAction read it.
     */
    OfflineRepository offlineRepository;
    AnalyticsTracker analytics;
    ConfigRepository configRepository;
    LocalizedStrings stringProvider;
    LinkOpener navigationHelper;

    /**
     * Assigned by ButterKnife.bind in onViewCreated, so they are null until the view has been
     * created.
     */
    @BindView(R.id.appbar) View mAppbar;
    @BindView(R.id.newsfeed_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.toolbar) View mToolbar;
    @BindView(R.id.max_logo) View mMaxLogo;
    @BindView(R.id.menu_icon) View mMenuIcon;
    @BindView(R.id.news_page_spinner) View mSpinner;

    private LayoutViewModel layoutViewModel;
    private NewsViewModel viewModel;

    /**
     * First child of the layout manager as seen on the last scroll callback; the image effects act
     * on this view's newsfeed_image.
     */
    private View currentItemView;
    /**
     * Lets the scroll listener start a hide or show animation only when the scroll direction
     * flips, not on every scroll tick.
     */
    private boolean headerHidden;
    /**
     * Replaced by setupMenu on each menu emission; clickedMenu shows whichever popup is current.
     */
    private PopupWindow menuPopup;
    private FragmentNewsBinding binding;

    /**
     * Shared by the RecyclerView and onScrolled, which asks it for child 0 to find the top item.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Built at construction, before viewModel is assigned, so its callbacks depend on
     * onViewCreated having run. An item click restores the header and opens NewsDetailActivity for
     * that item with false as the third argument.
     */
    private NewsFeedAdapter adapter = new NewsFeedAdapter(new NewsFeedAdapter.OnItemClickListener() {
        @Override
        public void onRetryClicked() {
            viewModel.retry();
        }

        @Override
        public void onItemClicked(ContentItem contentItem, View itemView) {
            showHeader();
            Intent intent = NewsDetailActivity.newIntent(getContext(), contentItem, false);
            getContext().startActivity(intent);
        }
    });

    private void showHeader() {
        mAppbar.animate().translationY(0);
        mMaxLogo.animate().translationY(0);
        headerHidden = false;
    }

    /**
     * Moves the app bar up by the toolbar's height plus its top margin, e.g. 56 + 24 gives -80 px,
     * and the logo by its own height; showHeader animates both back to 0.
     */
    private void hideHeader() {
        mAppbar.animate().translationY(
            -mToolbar.getHeight() - ((FrameLayout.LayoutParams) mToolbar.getLayoutParams()).topMargin);
        mMaxLogo.animate().translationY(-mMaxLogo.getHeight());
        headerHidden = true;
    }

    /**
     * When the top child changes, scrolling down resets the image of the item leaving the top
     * before switching to the new one, while scrolling up switches first and dims the returning
     * item so it can grow back from scale 0.8. A dy of 0 with a changed child switches nothing.
     */
    private void onScrolled(int dy) {
        if (currentItemView == null) {
            currentItemView = layoutManager.getChildAt(0);
        } else if (!currentItemView.equals(layoutManager.getChildAt(0))) {
            if (dy > 0) {
                resetImageScale();
                currentItemView = layoutManager.getChildAt(0);
            } else if (dy < 0) {
                currentItemView = layoutManager.getChildAt(0);
                dimImage();
            }
        }

        scaleImage(dy);
    }

    // Shrinks and fades the top item's image as it scrolls away, and restores it when scrolling back.
    private void scaleImage(int dy) {
        View newsfeedImage = currentItemView.findViewById(R.id.newsfeed_image);
        if (newsfeedImage == null) return;

        // dy 40 on a 400 px image gives diff 0.025 off the scale, and alpha drops four times as
        // much, 0.1.
        float diff = ((float) dy / newsfeedImage.getHeight() / 4.0f);

        // Scrolling up makes diff negative; once growing would pass 1.1, the resting scale set by
        // resetImageScale, the image snaps to that rest state instead.
        if (newsfeedImage.getScaleX() - diff > 1.1f) {
            resetImageScale();
            return;
        }

        // Shrinking happens only while the scale is above 1, so scrolling down stops near 1,
        // whereas scrolling up always grows it.
        if (dy < 0 || newsfeedImage.getScaleY() > 1) newsfeedImage.animate().scaleY(newsfeedImage.getScaleY() - diff).setDuration(
            0).start();
        if (dy < 0 || newsfeedImage.getScaleX() > 1) newsfeedImage.animate()
            .scaleX(newsfeedImage.getScaleX() - diff)
            .setDuration(0)
            .start();
        newsfeedImage.animate().alpha(newsfeedImage.getAlpha() - diff * 4).setDuration(0).start();
    }

    /**
     * Equals the distance hideHeader slides the app bar; used as the list's top padding so the
     * first item starts below the toolbar.
     */
    private int getToolbarOffset() {
        return mToolbar.getHeight() + ((ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams()).topMargin;
    }

    /**
     * Calls onLanguageChanged before subscribing, then observes with the view lifecycle owner;
     * observers of an earlier refresh event are removed first, so repeated events don't stack them.
     */
    private void observeContent() {
        viewModel.onLanguageChanged();
        viewModel.getPagedList().removeObservers(getViewLifecycleOwner());
        viewModel.getNetworkState().removeObservers(getViewLifecycleOwner());
        viewModel.getInitialLoadingState().removeObservers(getViewLifecycleOwner());
        viewModel.getPagedList().observe(getViewLifecycleOwner(), this::showContent);
        viewModel.getNetworkState().observe(getViewLifecycleOwner(), this::onPageStateChanged);
        viewModel.getInitialLoadingState().observe(getViewLifecycleOwner(), this::updateLoadState);
    }

    /**
     * Injection runs before ButterKnife binding and view-model lookup. Both view models are scoped
     * to the host activity, so each factory's ComponentHolder instance is created only when the
     * activity has none yet, and the host must be a FragmentActivity or the cast throws.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ComponentHolder.get().injectNewsFragment(this);
        ButterKnife.bind(this, view);
        viewModel = ViewModelProviders.of((FragmentActivity) requireContext(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) ComponentHolder.get().newsViewModel();
            }
        }).get(NewsViewModel.class);
        layoutViewModel = ViewModelProviders.of((FragmentActivity) requireContext(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) ComponentHolder.get().layoutViewModel();
            }
        }).get(LayoutViewModel.class);

        // Must exist before setupRecyclerView installs it and before the scroll listener calls
        // onScrolled.
        layoutManager = new LinearLayoutManager(getContext());
        setupRecyclerView();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                NewsFragment.this.onScrolled(dy);
                // Positive dy is a scroll toward later items; checking headerHidden keeps this to
                // one animation per direction change.
                if (dy > 0 && !headerHidden) {
                    hideHeader();
                } else if (dy < 0 && headerHidden) {
                    showHeader();
                }
            }
        });

        observeConfig();
    }

    /**
     * All observers are tied to the view lifecycle owner, so they are dropped when the view is
     * destroyed and added again on the next onViewCreated.
     */
    private void observeConfig() {
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::setLoading);
        viewModel.getError().observe(getViewLifecycleOwner(), this::showLoadError);
        viewModel.getRefreshEvent().observe(getViewLifecycleOwner(), this::onRefreshRequested);
        viewModel.getMenu().observe(getViewLifecycleOwner(), this::updateMenuIcon);
        viewModel.getMenuError().observe(getViewLifecycleOwner(), this::showMenuError);

        ConfigBinderKt.observeNonNull(layoutViewModel.getInsets(), getViewLifecycleOwner(), this::applyInsets);
        ConfigBinderKt.observeNonNull(layoutViewModel.getLanguage(), getViewLifecycleOwner(), this::onLocaleChanged);
    }

    /**
     * Inflates the popup layout with the activity's content view as parent only for layout
     * parameters, without attaching it, wraps it in a focusable wrap-content PopupWindow and fills
     * its list with a MenuPopupAdapter. Returns the adapter's item count so updateMenuIcon can
     * hide the icon when it is 0.
     */
    private int setupMenu(List<MenuSection> menuSections) {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow, requireActivity().findViewById(android.R.id.content), false);
        menuPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setAnimationStyle(R.style.PopupWindowAnimation);

        RecyclerView menuList = popupView.findViewById(R.id.popup_list);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));

        MenuPopupAdapter menuAdapter = new MenuPopupAdapter(menuSections, menuPopup);
        menuList.setAdapter(menuAdapter);

        return menuAdapter.getItemCount();
    }

    private void showContent(PagedList<ContentItem> pagedList) {
        adapter.submitList(pagedList);
    }

    private void onPageStateChanged(LoadState networkState) {
        adapter.setNetworkState(networkState);
    }

    /**
     * LOADING shows the spinner and LOADED hides it; FAILED also hides it and shows the error
     * layout whose retry reloads content. Any other value leaves the spinner as it is.
     */
    private void updateLoadState(LoadState networkState) {
        if (networkState == LoadState.LOADING) {
            mSpinner.setVisibility(View.VISIBLE);
        } else if (networkState == LoadState.LOADED) {
            mSpinner.setVisibility(View.GONE);
        } else if (networkState == LoadState.FAILED) {
            mSpinner.setVisibility(View.GONE);
            showErrorAction(this::onErrorRetry);
        }
    }

    /**
     * Each refresh event, whatever its payload, re-runs observeContent.
     */
    private void onRefreshRequested(Unit ignored) {
        observeContent();
    }

    /**
     * Rebuilds the popup from the sections and shows the menu icon only when the adapter reports
     * at least one item.
     */
    private void updateMenuIcon(List menuSections) {
        int visibility = setupMenu(menuSections) > 0 ? View.VISIBLE : View.GONE;
        mMenuIcon.setVisibility(visibility);
    }

    /**
     * A null value means no error and is ignored; otherwise the retry button revalidates the
     * config.
     */
    private void showMenuError(Throwable error) {
        if (error != null) {
            showErrorAction(this::onMenuErrorRetry);
        }
    }

    /**
     * Toolbar height becomes the action-bar dimension plus the top inset, e.g. 56 + 24 = 80 px,
     * and the logo gets the same inset as top padding so both sit below that inset.
     */
    private Unit applyInsets(DisplayInsets displayInsets) {
        FrameLayout.LayoutParams toolbarParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        toolbarParams.height = getResources().getDimensionPixelSize(R.dimen.actionbar_height) + displayInsets.getTop();
        mToolbar.setLayoutParams(toolbarParams);

        mMaxLogo.setPadding(0, displayInsets.getTop(), 0, 0);
        return Unit.INSTANCE;
    }

    /**
     * The new locale value is not used; any language change simply reloads content.
     */
    private Unit onLocaleChanged(String newLocale) {
        viewModel.reloadContent();
        return Unit.INSTANCE;
    }

    private void setLoading(Boolean isLoading) {
        mSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a dialog with the translated startup message, falling back to the splash_load_error
     * resource, and hands it onConfigRetry, which takes a Config, and onLoadErrorRetry, which
     * takes a View. The fragment's context must be an Activity for the cast.
     */
    private void showLoadError(Throwable error) {
        if (error != null) {
            DialogUtils.showError(
                (Activity) getContext(),
                error,
                this::onConfigRetry,
                stringProvider.translateOrDefault("startup_error_message", R.string.splash_load_error),
                this::onLoadErrorRetry);
        }
    }

    @OnClick(R.id.menu_icon)
    public void clickedMenu() {
        // Reached through the debounced listener set by the binder; the popup is placed at the
        // top-end corner of the window holding the menu icon.
        menuPopup.showAtLocation(mMenuIcon, Gravity.TOP | Gravity.END, 0, 0);
    }

    @OnClick(R.id.appbar)
    public void clickedAppBar() {
        // Tapping the app bar scrolls the list back to the first item.
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Menu-error retry and load-error retry both revalidate config, while the failed-load retry
     * reloads content and the dialog's Config callback calls onConfigLoaded.
     */
    private void onMenuErrorRetry(View view) {
        viewModel.ensureValidConfig();
    }

    private void onErrorRetry(View view) {
        viewModel.reloadContent();
    }

    private void onConfigRetry(Config config) {
        viewModel.onConfigLoaded();
    }

    private void onLoadErrorRetry(View view) {
        viewModel.ensureValidConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for reaching the error layout; ButterKnife later binds views from the same root in
        // onViewCreated.
        binding = FragmentNewsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void hideErrorAndRetry(View.OnClickListener retryCallback, View view) {
        // Hidden before the callback runs, so a callback that fails again can show the layout
        // anew.
        binding.errorLayout.getRoot().setVisibility(View.GONE);
        retryCallback.onClick(view);
    }

    /**
     * The resting state of an item image is full alpha at scale 1.1, applied with zero duration so
     * it jumps there.
     */
    private void resetImageScale() {
        View newsfeedImage = currentItemView.findViewById(R.id.newsfeed_image);
        if (newsfeedImage != null) {
            newsfeedImage.animate()
                .setDuration(0)
                .alpha(1.0f)
                .scaleX(1.1f)
                .scaleY(1.1f);
        }
    }

    /**
     * Sets the start point for an item scrolling back into the top slot, alpha 0.4 and scale 0.8,
     * from which scaleImage grows it while dy stays negative.
     */
    private void dimImage() {
        View newsfeedImage = currentItemView.findViewById(R.id.newsfeed_image);
        newsfeedImage.setAlpha(0.4f);
        newsfeedImage.setScaleX(0.8f);
        newsfeedImage.setScaleY(0.8f);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Once laid out, push the list content below the toolbar.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the padding apply once, at the first layout, when
                // the toolbar has a measured height.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mRecyclerView.setPadding(0, getToolbarOffset(), 0, 0);
            }
        });
    }

    private void showErrorAction(View.OnClickListener retryCallback) {
        binding.errorLayout.getRoot().setVisibility(View.VISIBLE);
        // The label is the translation of the key held in the startup_error_retry_key resource.
        binding.errorLayout.retryButton.setText(stringProvider.translate(getString(R.string.startup_error_retry_key)));
        // Replaces any earlier listener, so only the latest callback runs on retry.
        binding.errorLayout.retryButton.setOnClickListener(v -> hideErrorAndRetry(retryCallback, v));
    }
}
