/*
 * Custom LinearLayout that shows a track's facts, its tire set, its lap record and fastest lap
 * rows, plus a page indicator. The constructor inflates the layout, binds the views, injects the
 * localizer and then sets the translated title, in that order, because the title needs both a
 * bound view and the localizer. setRaceInfo fills every text field and rebuilds the tire and lap
 * rows, and setCurrentPage updates the indicator. Both methods can be called again and replace the
 * earlier content.
 */
package com.valraro.verstappen.ui.calendar;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.livedata.UnitFormatter;
import com.valraro.verstappen.pojo.LapInfo;
import com.valraro.verstappen.pojo.RaceInfo;
import com.valraro.verstappen.pojo.Tire;
import com.valraro.verstappen.ui.views.PageIndicatorView;
import com.valraro.verstappen.ui.views.TireView;

import java.util.List;
import java.util.Locale;

/**
 * View displaying information on a track for a particular race.
 */
public class TrackInfoView extends LinearLayout {

    @BindView(R.id.pager_indicator)
    PageIndicatorView mPageIndicatorView;

    @BindView(R.id.track_info_tires_container)
    LinearLayout mTiresContainer;

    @BindView(R.id.track_info_title)
    TextView mTitle;

    @BindView(R.id.track_info_track_title)
    TextView mTrackTitle;

    @BindView(R.id.track_info_length_text)
    TextView mTrackLengthText;

    @BindView(R.id.track_info_laps_text)
    TextView mTrackLapsText;

    @BindView(R.id.track_info_race_distance_text)
    TextView mTrackRaceLengthText;

    @BindView(R.id.track_info_firstgp_text)
    TextView mTrackRaceFirstGpText;

    @BindView(R.id.track_info_races_text)
    TextView mTrackRaceRacesText;

    @BindView(R.id.track_info_corners_text)
    TextView mTrackRaceCornersText;

    @BindView(R.id.track_info_fastest_lap_container)
    LinearLayout mFastestLapContainer;

    @BindView(R.id.track_info_lap_record_text)
    TextView mTrackRaceLapRecordText;

    @BindView(R.id.track_info_lap_record_driver_name)
    TextView mTrackRaceLapRecordDriverName;

    @BindView(R.id.track_info_lap_record_driver_text)
    TextView mTrackRaceLapRecordDriverTitle;

    @BindView(R.id.track_info_quote)
    TextView mQuote;

    /**
     * Filled by ComponentHolder.get().inject(this) in initView; initView reads it right after that
     * call.
     */
    @Inject
    LocalizedStrings localizer;

    public TrackInfoView(final Context context) {
        super(context);
        initView();
    }

    /**
     * Builds the record holder's line. With team "X" and year 2019 it gives "X, 2019". An empty or
     * null team leaves just the year, and a missing lap record gives "-".
     */
    private String formatTeamAndYear(final LapInfo lapInfo) {
        if (lapInfo == null) {
            return "-";
        }

        String res = TextUtils.isEmpty(lapInfo.team) ? "" : lapInfo.team + ", ";
        res += lapInfo.year;
        return res;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_track_info, this);
        ButterKnife.bind(this);
        ComponentHolder.get().inject(this);
        // Animates changes to this layout's own child views over 200 ms.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(200);
        setLayoutTransition(layoutTransition);
        mTitle.setText(localizer.translate("calendar_trackinfo"));
    }

    private void setTireViews(final RaceInfo raceInfo, final List<Tire> tires) {
        // Cleared first so that a repeat call replaces the tire rows instead of adding to them.
        // Each TireView is also given the race's teamtires.
        mTiresContainer.removeAllViews();
        for (Tire tire : tires) {
            TireView tireView = new TireView(getContext(), tire, raceInfo.teamtires);
            mTiresContainer.addView(tireView);
        }
    }

    private void setFastestLapContent(final RaceInfo raceInfo) {
        // With no lap record, the time shows "0", the driver name is empty and formatTeamAndYear
        // supplies "-".
        mTrackRaceLapRecordText.setText(raceInfo.lapRecord == null ? "0" : raceInfo.lapRecord.duration);
        mTrackRaceLapRecordDriverName.setText(raceInfo.lapRecord == null ? "" : raceInfo.lapRecord.driver);
        mTrackRaceLapRecordDriverTitle.setText(formatTeamAndYear(raceInfo.lapRecord));

        // Like the tire list, this container is cleared so that a second call replaces the driver
        // rows. Each row is given the lap record, which may be null.
        mFastestLapContainer.removeAllViews();
        for (LapInfo lapTime : raceInfo.drivers) {
            DriverLapTimeView lapTimeView = new DriverLapTimeView(getContext(), lapTime, raceInfo.lapRecord);
            mFastestLapContainer.addView(lapTimeView);
        }
    }

    public void setRaceInfo(final RaceInfo raceInfo, final List<Tire> tires) {
        mTrackTitle.setText(raceInfo.title);
        mTrackLengthText.setText(UnitFormatter.formatDistance(raceInfo.length));
        mTrackLapsText.setText(Integer.toString(raceInfo.laps));
        mTrackRaceLengthText.setText(UnitFormatter.formatDistance(raceInfo.distance));
        // Wraps the quote in literal double quotes, so a quote of Go is shown as "Go".
        mQuote.setText(String.format(Locale.getDefault(), "\"%1$s\"", raceInfo.quote));

        // firstGp is a long and the other two are ints. Each is shown as a plain decimal with no
        // grouping separators.
        mTrackRaceFirstGpText.setText(Long.toString(raceInfo.firstGp));
        mTrackRaceRacesText.setText(Integer.toString(raceInfo.races));
        mTrackRaceCornersText.setText(Integer.toString(raceInfo.corners));

        setTireViews(raceInfo, tires);
        setFastestLapContent(raceInfo);
    }

    /**
     * The parameters here come count first, but update takes the page first and the count second.
     */
    public void setCurrentPage(int pageCount, int currentPage) {
        mPageIndicatorView.update(currentPage, pageCount);
    }
}
