/*
 * Shows the full qualifying or race results for one race in a list. The list closes by button, by
 * tapping the overlay space, or by swiping from the top edge. createIntent packs the race code,
 * year and screen type into the intent, and onCreate reads them back, sets the title and starts
 * loadRanking. loadRanking fetches on an IO thread and delivers to the main thread. A success
 * fills the list from the results matching the screen type, a failure shows a retry dialog that
 * repeats the same load, and either outcome hides the progress bar. The subscription is kept so
 * onDestroy can dispose it.
 */
package com.valraro.verstappen.ui.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.R;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.DialogUtils;
import com.valraro.verstappen.pojo.RankingResponse;
import com.valraro.verstappen.ui.views.CustomSwipeBackLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FullRankingActivity extends AppCompatActivity {

    @BindView(R.id.ranking_progressbar)
    View mProgressbar;
    @BindView(R.id.ranking_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.ranking_close)
    View mClose;
    @BindView(R.id.swipe_back_layout)
    CustomSwipeBackLayout mSwipeBackLayout;
    @BindView(R.id.ranking_title)
    TextView mRankingTitle;

    @Inject
    ArticleRepository rankingRepository;
    @Inject
    LocalizedStrings localizedStrings;

    private Disposable disposable;

    private ScreenType screenType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Binding must come before any use of the view fields below, and injection fills
        // rankingRepository and localizedStrings, which the title and the load need.
        ButterKnife.bind(this);

        ComponentHolder.get().inject(this);

        mSwipeBackLayout.setDragEdge(CustomSwipeBackLayout.SwipeEdge.TOP);
        mSwipeBackLayout.setOnSwipeToCloseListener(this::clickedClose);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeBackLayout.setScrollChild(mRecyclerView);

        // Shown before the load starts; the doFinally step in loadRanking hides it again.
        mProgressbar.setVisibility(View.VISIBLE);

        String raceCode = getIntent().getStringExtra(INTENT_RACE_CODENAME);
        // A missing year extra yields 0.
        int year = getIntent().getIntExtra(INTENT_RACE_YEAR, 0);
        // The screen type travels as its enum name. A missing extra makes valueOf throw
        // NullPointerException and an unknown name throws IllegalArgumentException, so the
        // activity has to be started with an intent from createIntent.
        screenType = ScreenType.valueOf(getIntent().getStringExtra(INTENT_SCREEN_TYPE));

        // Each screen type picks its own title key, and the translated pattern is formatted with
        // the year.
        if (screenType == ScreenType.QUALIFICATION) {
            mRankingTitle.setText(localizedStrings.translateFormatted(getString(R.string.ranking_qualification_title), year));
        } else if (screenType == ScreenType.RACE) {
            mRankingTitle.setText(localizedStrings.translateFormatted(getString(R.string.ranking_race_key), year));
        }

        loadRanking(raceCode, year);
    }

    /**
     * Reached from the close button, the overlay space and a completed swipe-to-close; all three
     * just finish the activity.
     */
    @OnClick({R.id.ranking_close, R.id.ranking_overlay_space})
    public void clickedClose() {
        finish();
    }


    @Override
    public void onDestroy() {
        // Disposing drops a pending result, so showRanking and handleError do not run against a
        // destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void loadRanking(String raceCode, int year) {
        // Each call replaces disposable, so after a retry onDestroy disposes only the latest
        // request. Results are observed on the main thread because both callbacks change views,
        // and doFinally hides the progress bar after success, error or disposal.
        disposable = rankingRepository
                .getCalendarDetail(NotificationPrefs.getLanguageKey(), raceCode, year)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally(this::hideProgressBar)
                .subscribe(this::showRanking, throwable -> handleError(raceCode, year, throwable));
    }

    private void hideProgressBar() throws Exception {
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * QUALIFICATION shows response.qualifying with isRace false, and RACE shows response.ranking
     * with isRace true. The flag only changes duration colours in the adapter. The top padding is
     * reset to 0 here.
     */
    private void showRanking(RankingResponse response) throws Exception {
        switch (screenType) {
            case QUALIFICATION:
                mRecyclerView.setAdapter(new FullRankingAdapter(response.qualifying, false));
                break;
            case RACE:
                mRecyclerView.setAdapter(new FullRankingAdapter(response.ranking, true));
                break;
        }

        // Add some padding on bottom for the button
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), 0, mRecyclerView.getPaddingRight(), mClose.getHeight());
    }

    private void handleError(String raceCode, int year, Throwable throwable) throws Exception {
        // The dialog's retry action repeats loadRanking with the same race code and year that
        // failed.
        DialogUtils.showRetryDialog(this, null, (view) -> onRetryClicked(raceCode, year, view));

        timber.log.Timber.e(throwable, "Throwable in FullRankinigActivity");
    }

    private void onRetryClicked(String raceCode, int year, View view) {
        loadRanking(raceCode, year);
    }

    public enum ScreenType {
        QUALIFICATION,
        RACE
    }

    /**
     * Extra keys shared by createIntent, which writes them, and onCreate, which reads them.
     */
    private static final String INTENT_RACE_CODENAME = "intent_race_codename";
    private static final String INTENT_RACE_YEAR = "intent_race_year";
    private static final String INTENT_SCREEN_TYPE = "intent_screen_type";

    /**
     * Builds the intent onCreate expects. The screen type is stored as name() so valueOf can
     * restore it.
     */
    public static Intent createIntent(Context context, String raceCode, int year, ScreenType screenType) {
        Intent intent = new Intent(context, FullRankingActivity.class);
        intent.putExtra(INTENT_RACE_CODENAME, raceCode);
        intent.putExtra(INTENT_RACE_YEAR, year);
        intent.putExtra(INTENT_SCREEN_TYPE, screenType.name());
        return intent;
    }
}
