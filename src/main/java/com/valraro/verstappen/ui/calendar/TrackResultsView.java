/*
 * Custom LinearLayout that shows one year's race ranking and qualifying rows for a race, each with
 * a link to the full list. The constructor inflates and binds the layout, injects the localizer,
 * stores the race code and year for the click handlers, and then fills both tables from the year
 * info. A section whose list is null or empty is hidden along with its header, link and divider.
 * hideEmptyDivider hides one more divider on request.
 */
package com.valraro.verstappen.ui.calendar;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.RaceYearInfo;
import com.valraro.verstappen.pojo.RankingInfo;
import com.valraro.verstappen.ui.ranking.FullRankingActivity;
import com.valraro.verstappen.ui.views.KeyTextView;

import java.util.List;

/**
 * View displaying ranking and qualification information for a particular race and year.
 */
public class TrackResultsView extends LinearLayout {

    @BindView(R.id.calendar_result_table)
    LinearLayout mResultTable;

    @BindView(R.id.calendar_qualification_table)
    LinearLayout mQualificationContainer;

    @BindView(R.id.results_year_title)
    TextView mTitle;

    @BindView(R.id.track_results_items)
    View mResultsView;

    @BindView(R.id.track_results_divider)
    View mBottomDivider;

    @BindView(R.id.middle_divider)
    View mMiddleDivider;

    @BindView(R.id.ranking_header)
    View mRankingHeader;

    @BindView(R.id.qualification_header)
    View mQualificationHeader;

    @BindView(R.id.show_ranking_text)
    KeyTextView mShowRankingText;

    @BindView(R.id.show_qualification_text)
    KeyTextView mShowQualificationText;

    @BindView(R.id.show_ranking_container)
    View mShowRankingContainer;

    @BindView(R.id.show_qualification_container)
    View mShowQualificationContainer;

    @Inject
    LocalizedStrings localizer;

    /**
     * raceCode and year are kept only to build the FullRankingActivity intents on click.
     */
    private String raceCode;
    private int year;

    public TrackResultsView(final Context context, final RaceYearInfo yearInfo, final String raceCode) {
        super(context);
        initView();
        this.raceCode = raceCode;
        // yearInfo must not be null, because its year is read here before setResults runs.
        year = yearInfo.year;
        setResults(yearInfo);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_track_results, this);
        ButterKnife.bind(this);
        ComponentHolder.get().inject(this);

        setOrientation(VERTICAL);
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(200);
        setLayoutTransition(layoutTransition);
    }

    private void setResults(final RaceYearInfo yearInfo) {
        // Both tables are cleared first, so rows are never added to earlier ones.
        mResultTable.removeAllViews();
        mQualificationContainer.removeAllViews();

        if (yearInfo != null) {
            mResultsView.setVisibility(View.VISIBLE);
            mTitle.setText(String.valueOf(yearInfo.year));
            // Each link text is a translated template, looked up by a string resource key and
            // formatted with the year.
            mShowQualificationText.setText(localizer.translateFormatted(getContext().getString(R.string.show_qualification_key), yearInfo.year));
            mShowRankingText.setText(localizer.translateFormatted(getContext().getString(R.string.show_ranking_key), yearInfo.year));

            List<RankingInfo> qualifying = yearInfo.qualifying;
            // With no qualifying rows, the table, its header, its link and the bottom divider are
            // hidden.
            if (qualifying == null || qualifying.isEmpty()) {
                mQualificationContainer.setVisibility(GONE);
                mShowQualificationContainer.setVisibility(GONE);
                mBottomDivider.setVisibility(GONE);
                mQualificationHeader.setVisibility(GONE);
            } else {
                for (RankingInfo lapTime : yearInfo.qualifying) {
                    // Every row is built with true as the third argument and with the entry's own
                    // highlight flag.
                    ResultTableRow lapTimeRow = new ResultTableRow(getContext(), lapTime, true, lapTime.highlight);
                    mQualificationContainer.addView(lapTimeRow);
                }
            }

            List<RankingInfo> ranking = yearInfo.ranking;
            // With no ranking rows, the result table, its header, its link and the middle divider
            // are hidden.
            if (ranking == null || ranking.isEmpty()) {
                mResultTable.setVisibility(GONE);
                mShowRankingContainer.setVisibility(GONE);
                mMiddleDivider.setVisibility(GONE);
                mRankingHeader.setVisibility(GONE);
            } else {
                for (RankingInfo rankingRow : yearInfo.ranking) {
                    ResultTableRow resultTableRow = new ResultTableRow(getContext(), rankingRow, true, rankingRow.highlight);
                    mResultTable.addView(resultTableRow);
                }
            }
        }
    }

    /**
     * Hides the bottom divider, or the middle divider if the bottom one is already hidden.
     */
    public void hideEmptyDivider() {
        // With no qualifying data, the constructor has already hidden the bottom divider, so this
        // call hides the middle one instead.
        if (mBottomDivider.getVisibility() == GONE) {
            mMiddleDivider.setVisibility(GONE);
        } else {
            mBottomDivider.setVisibility(GONE);
        }
    }

    @OnClick(R.id.show_qualification_container)
    public void showFullQualification() {
        Context context = getContext();
        // Opens the full qualifying list for the race code and year stored at construction,
        // started through this view's context.
        context.startActivity(FullRankingActivity.createIntent(context, raceCode, year, FullRankingActivity.ScreenType.QUALIFICATION));
    }

    @OnClick(R.id.show_ranking_container)
    public void showFullRanking() {
        Context context = getContext();
        // Opens the full race result list the same way, with the RACE screen type.
        context.startActivity(FullRankingActivity.createIntent(context, raceCode, year, FullRankingActivity.ScreenType.RACE));
    }
}
