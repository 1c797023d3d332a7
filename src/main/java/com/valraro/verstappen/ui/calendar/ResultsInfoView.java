/*
 * Shows results for one track: a localized title, a list of TrackResultsView rows, a page
 * indicator, and the most successful team and driver with their win counts. initView inflates and
 * binds the layout, injects the localizer and sets a 200 ms layout transition. addTrackResults
 * then appends one row per year, and setBestSections fills the best-team and best-driver texts,
 * falling back to a dash.
 */
package com.valraro.verstappen.ui.calendar;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.DriverStatistics;
import com.valraro.verstappen.pojo.RaceInfo;
import com.valraro.verstappen.pojo.RaceYearInfo;
import com.valraro.verstappen.pojo.TeamStatistics;
import com.valraro.verstappen.ui.views.PageIndicatorView;

import java.util.List;

import javax.inject.Inject;

public class ResultsInfoView extends LinearLayout {

    @BindView(R.id.track_year_title)
    TextView mTitle;

    @BindView(R.id.track_year_container)
    LinearLayout mViewContainer;
    @BindView(R.id.pager_indicator)
    PageIndicatorView mIndicator;

    @BindView(R.id.track_info_successful_team_text)
    TextView mTrackRaceSuccessfulTeamText;
    @BindView(R.id.track_info_successful_driver_text)
    TextView mTrackRaceSuccessfulDriverText;
    @BindView(R.id.track_info_successful_team_wins_text)
    TextView mBestTeamWins;
    @BindView(R.id.track_info_successful_driver_wins_text)
    TextView mBestDriverWins;

    @Inject
    LocalizedStrings localizer;

    public ResultsInfoView(Context context) {
        super(context);

        initView();
    }

    /**
     * Picks the singular key only for exactly one win, so 0 and 2 both use the plural key; the
     * count is then formatted into the translated text.
     */
    private String getWinsText(int numberOfWins) {
        String key;
        if(numberOfWins == 1) {
            key = "calendar_record_win";
        } else {
            key = "calendar_record_wins";
        }

        return localizer.translateFormatted(key, numberOfWins);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_track_year, this);

        ButterKnife.bind(this);

        // Has to come before the title is translated below, since that reads localizer.
        ComponentHolder.get().inject(this);

        LayoutTransition layoutTransition = new LayoutTransition();
        // Animates changes to this view's own direct children over 200 ms each.
        layoutTransition.setDuration(200);
        setLayoutTransition(layoutTransition);

        mTitle.setText(localizer.translate("calendar_results"));
    }

    /**
     * Rows are appended after any already in the container, since the container is not cleared
     * here.
     */
    public void addTrackResults(final List<RaceYearInfo> races, String raceCode) {
        for (int i = 0; i < races.size(); ++i) {
            // Every row receives the same raceCode.
            TrackResultsView raceView = new TrackResultsView(getContext(), races.get(i), raceCode);
            // Hide divider for last element
            if (i == races.size() - 1) {
                raceView.hideEmptyDivider();
            }
            mViewContainer.addView(raceView);
        }
    }

    public void updatePageIndicator(int selectedPage, int pageCount) {
        mIndicator.update(selectedPage, pageCount);
    }

    public void setBestSections(final RaceInfo raceInfo) {
        // A null bestTeam shows "-" as the name and leaves the team wins text as it was.
        String teamName = "-";
        TeamStatistics team = raceInfo.bestTeam;
        if (team != null) {
            teamName = team.name;
            mBestTeamWins.setText(getWinsText(team.wins));
        }
        mTrackRaceSuccessfulTeamText.setText(teamName);

        String driverName = "-";
        DriverStatistics driver = raceInfo.bestDriver;
        if (driver != null) {
            driverName = driver.name;
            mBestDriverWins.setText(getWinsText(driver.wins));
        }
        mTrackRaceSuccessfulDriverText.setText(driverName);
    }

}
