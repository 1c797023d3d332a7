/*
 * Shows the race calendar as a swipeable poster pager above a details pager, opening on the next
 * unfinished event. onViewCreated injects dependencies, binds views, fetches activity-scoped view
 * models and observes them. Each calendar emission rebuilds the poster pager, and each poster
 * selection cross-fades the track image, rebuilds the details pager and refreshes the header.
 * Poster changes, and details changes after a one-second settle, log screen views through
 * analytics using trackingEnabled and currentTrackTitle.
 */
package com.valraro.verstappen.ui.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valraro.tfimageview.TFImageView;
import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.databinding.FragmentCalendarBinding;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.livedata.ConfigBinderKt;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.livedata.UnitFormatter;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.pojo.CalendarResponse;
import com.valraro.verstappen.ui.DisplayInsets;
import com.valraro.verstappen.ui.LayoutViewModel;
import com.valraro.verstappen.ui.views.KeyTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

public class CalendarFragment extends Fragment {

  @BindView(R.id.calendar_track_image_in) TFImageView mCalendarTrackImageIn;
  @BindView(R.id.calendar_track_image_out) TFImageView mCalendarTrackImageOut;
  @BindView(R.id.calendar_circuit_counter) KeyTextView mTrackCounter;
  @BindView(R.id.calendar_circuit_title) KeyTextView mTrackTitle;
  @BindView(R.id.calendar_circuit_flag) TFImageView mTrackFlag;
  @BindView(R.id.calendar_pager) ViewPager mViewPager;
  @BindView(R.id.calendar_details_pager) ViewPager mResultsPager;
  @BindView(R.id.calendar_header) View mHeader;
  @BindView(R.id.scroll_view) View mScrollView;

  @Inject ContentDataSource serverClock;
  @Inject AnalyticsTracker analytics;
  @Inject LocalizedStrings stringProvider;
  @Inject OfflineRepository offlineRepository;

  private FragmentCalendarBinding binding;

  private CalendarResponse calendarResponse;
  private CalendarViewModel calendarViewModel;
  private LayoutViewModel layoutViewModel;
  /**
   * Pending delayed screen-view log for the details pager; it is replaced on each details page
   * change and disposed when the view is destroyed.
   */
  private Disposable pageLoadDisposable;
  private Unbinder unbinder;
  private String currentTrackTitle;
  /**
   * Cleared while onCalendarLoaded selects the opening page, so that this programmatic selection
   * logs no screen view.
   */
  private boolean trackingEnabled = true;
  /**
   * True when the next poster image goes into mCalendarTrackImageIn; the two image views take
   * turns being the visible one.
   */
  private boolean showingPrimaryImage = true;

  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      final CalendarItem track = calendarResponse.calendar.get(position);

      // Cross-fade between the two track images
      if (showingPrimaryImage) {
        mCalendarTrackImageIn.load(track.image);
        mCalendarTrackImageOut.animate().alpha(0f).setDuration(200).start();
        mCalendarTrackImageIn.animate().alpha(1f).setDuration(200).start();
        showingPrimaryImage = false;
      } else {
        mCalendarTrackImageOut.load(track.image);
        mCalendarTrackImageOut.animate().alpha(1f).setDuration(200).start();
        mCalendarTrackImageIn.animate().alpha(0f).setDuration(200).start();
        showingPrimaryImage = true;
      }
      // Each selected track gets a fresh details adapter built from that track, the current server
      // offset and the response's tires list.
      mResultsPager.setAdapter(new CalendarDetailsPagerAdapter(track, serverClock.getServerTimeOffset(),
          calendarResponse.tires));
      updateTrackHeader(track, position);
      trackCurrentPage();
    }

  };

  /**
   * Returns the first event whose endDate in seconds is still ahead of DateUtils.elapsedMillis for
   * the server offset, or the first event when all have ended. At 1,000,000 ms, which is 1000 s,
   * with end dates 900 and 1200, the second event wins. An empty list makes calendar.get(0) throw.
   */
  private CalendarItem findUpcomingItem(List<CalendarItem> calendar) {
    for (CalendarItem item : calendar) {
      if (TimeUnit.MILLISECONDS.toSeconds(DateUtils.elapsedMillis(serverClock.getServerTimeOffset())) < item.endDate) {
        return item;
      }
    }
    // Default to the first item
    return calendar.get(0);
  }

  /**
   * Observers follow the view lifecycle, so they stop with the view. Any language emission reloads
   * the calendar, whatever value it carries.
   */
  private void observeViewModels() {
    calendarViewModel.getErrors().observe(getViewLifecycleOwner(), error -> updateErrorVisibility(error));

    calendarViewModel.getCalendar().observe(getViewLifecycleOwner(), response -> CalendarFragment.this.onCalendarLoaded(response));

    ConfigBinderKt.observeNonNull(layoutViewModel.getInsets(), getViewLifecycleOwner(), insets -> CalendarFragment.this
        .applyWindowInsets(insets));


    ConfigBinderKt.observeNonNull(layoutViewModel.getLanguage(), getViewLifecycleOwner(), value -> CalendarFragment.this
        .onRefreshTriggered(value));

  }

  private void updateErrorVisibility(final Throwable error) {
    binding.startupError.getRoot().setVisibility(error == null ? View.GONE : View.VISIBLE);
    if (error != null) {
      showErrorState();
    }
  }

  private void onCalendarLoaded(CalendarResponse response) {
    calendarResponse = response;
    setupPager(calendarResponse.calendar);
    // Suppress screen tracking while the initial page is selected
    trackingEnabled = false;
    final List<CalendarItem> calendars = calendarResponse.calendar;
    final int upcomingIndex = calendars.indexOf(findUpcomingItem(calendars));
    // The pager already rests on page 0 after setupPager, so asking it for page 0 would report no
    // selection; the listener is called directly instead.
    if (upcomingIndex == 0) {
      pageChangeListener.onPageSelected(0);
    } else {
      mViewPager.setCurrentItem(upcomingIndex);
    }
    trackingEnabled = true;
  }

  /**
   * Stretches the header by the top inset and pads its content down by the same amount. A 168 px
   * action bar height and a 72 px inset give a 240 px header with 72 px top padding. Returns Unit
   * to fit the Kotlin observer lambda.
   */
  private Unit applyWindowInsets(DisplayInsets insets) {
    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeader.getLayoutParams();
    params.height = getResources().getDimensionPixelSize(R.dimen.actionbar_height) + insets
        .getTop();
    mHeader.setLayoutParams(params);
    mHeader.setPadding(mHeader.getPaddingLeft(), insets.getTop(), mHeader.getPaddingRight(), mHeader
        .getPaddingBottom());

    mScrollView.setPadding(0, insets.getTop(), 0, 0);
    return Unit.INSTANCE;
  }

  private Unit onRefreshTriggered(String value) {
    calendarViewModel.loadCalendar();
    return Unit.INSTANCE;
  }

  private void onRetryClicked(View v) {
    calendarViewModel.loadCalendar();
  }

  private void updateTrackHeader(CalendarItem track, int position) {
    mTrackTitle.setText(track.shortTitle);
    mTrackFlag.load(track.flag);
    // The counter is one-based: position 2 in a 21-event list shows 3/21. The full title is kept
    // for analytics labels.
    mTrackCounter.setText(position + 1 + "/" + calendarResponse.calendar.size());

    currentTrackTitle = track.title;
  }

  private void setupPager(List<CalendarItem> calendar) {
    mViewPager.setAdapter(new CalendarPosterPagerAdapter(getContext(), calendar));
    // A reload into the same view must not add the listener a second time.
    mViewPager.removeOnPageChangeListener(pageChangeListener);
    mViewPager.addOnPageChangeListener(pageChangeListener);
  }

  private void showErrorState() {
    binding.startupError.getRoot().setVisibility(View.VISIBLE);
    binding.startupError.retryButton.setText(stringProvider.translate(getString(R.string.startup_error_retry_key)));
    binding.startupError.retryButton.setOnClickListener(view -> onRetryClicked(view));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Injection and binding must come before observeViewModels, whose callbacks use the injected
    // clock and the bound views.
    ComponentHolder.get().inject(this);
    unbinder = ButterKnife.bind(this, view);

    // Both view models come from the hosting activity's store, so they outlive this fragment's
    // view and are shared with the activity's other fragments. The cast fails if the context is
    // not a FragmentActivity.
    calendarViewModel = ViewModelProviders.of((FragmentActivity) requireContext(), new ViewModelProvider.Factory() {
      @Override
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) ComponentHolder.get().calendarViewModel();
      }
    }).get(CalendarViewModel.class);
    layoutViewModel = ViewModelProviders.of((FragmentActivity) requireContext(), new ViewModelProvider.Factory() {
      @Override
      @SuppressWarnings("unchecked")
      public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) ComponentHolder.get().layoutViewModel();
      }
    }).get(LayoutViewModel.class);

    UnitFormatter.setupPager(mResultsPager, getResources().getDimensionPixelOffset(R.dimen.viewpager_margin));
    mResultsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(final int position) {
        // Each change cancels the previous pending log, so swiping 0, 1, 2 within a second logs
        // only page 2. The position check drops the log if the user has moved on, and errors go to
        // the empty handler.
        if (pageLoadDisposable != null && !pageLoadDisposable.isDisposed()) {
          pageLoadDisposable.dispose();
        }
        // Track the page only if it is still shown after a second
        pageLoadDisposable = Observable.just(true).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(page -> {
          if (position == mResultsPager.getCurrentItem()) {
            trackCurrentPage();
          }
        }, throwable -> {
        });
      }
    });

    observeViewModels();
  }

  public void trackCurrentPage() {
    if (!trackingEnabled) {
      return;
    }
    // Details pages 0, 1 and 2 map to circuit, results and reminders, giving labels such as
    // calendar | title | results. Any other index leaves page null.
    String page = null;
    switch (mResultsPager.getCurrentItem()) {
      case 0:
        page = "circuit";
        break;
      case 1:
        page = "results";
        break;
      case 2:
        page = "reminders";
        break;
    }
    analytics.logScreenView("calendar | " + currentTrackTitle + " | " + page);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentCalendarBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // The pending delayed log is disposed before unbinding, so it cannot reach mResultsPager after
    // its field is cleared.
    if (pageLoadDisposable != null && !pageLoadDisposable.isDisposed()) {
      pageLoadDisposable.dispose();
    }
    unbinder.unbind();
    super.onDestroyView();
  }

}
