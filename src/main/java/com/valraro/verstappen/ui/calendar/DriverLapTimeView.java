/*
 * Shows one driver's lap: the name, the lap time, the gap to the fastest lap coloured by its sign,
 * and the team with its year. The constructor inflates the layout into itself, binds the text
 * views, sets a full-width vertical layout with top padding, then fills the text. bindLapTimes
 * relies on the views already being bound.
 */
package com.valraro.verstappen.ui.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.pojo.LapInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DriverLapTimeView extends LinearLayout {

  @BindView(R.id.track_info_driver_lap_title) TextView mTrackRaceDriverTitle;
  @BindView(R.id.track_info_driver_lap_time) TextView mTrackRaceDriverLapTime;
  @BindView(R.id.track_info_driver_lap_time_diff) TextView mTrackRaceDriverTimeDiff;
  @BindView(R.id.track_info_driver_lap_team) TextView mTrackRaceDriverTeam;

  public DriverLapTimeView(Context context, LapInfo driver, LapInfo fastestLap) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.view_driver_lap_time, this);

    ButterKnife.bind(this);

    configureLayout();
    bindLapTimes(driver, fastestLap);
  }

  private void bindLapTimes(LapInfo driver, LapInfo fastestLap) {
    mTrackRaceDriverTitle.setText(driver.driver);
    mTrackRaceDriverLapTime.setText(driver.duration);

    // Both durations parse with the same pattern and zone, so subtracting their millisecond values
    // leaves just the lap difference.
    final SimpleDateFormat format = new SimpleDateFormat("mm:ss.SSS", Locale.US);
    try {
      final Date lapTime = format.parse(driver.duration);
      // fastestLap.duration is read with no null check, so fastestLap must not be null.
      final Date bestTime = format.parse(fastestLap.duration);

      long diff = lapTime.getTime() - bestTime.getTime();
      // The gap is written without its sign, which is added below.
      long gap = Math.abs(diff);

      // The minutes prefix appears only for gaps of one minute or more; after it the seconds take
      // two digits.
      final String minutesText = TimeUnit.MILLISECONDS.toMinutes(gap) > 0 ? (TimeUnit.MILLISECONDS
          .toMinutes(gap) + ":") : "";
      // Worked example: 01:32.500 against 01:31.250 gives 1250 ms, no minutes, seconds 1 with %d
      // and millis 250, shown as +1.250. A 61005 ms gap gives 1: then 01 then .005, that is
      // 1:01.005.
      String formattedDiff = minutesText + String.format(Locale.US, minutesText.isEmpty() ? "%d" : "%02d",
          TimeUnit.MILLISECONDS.toSeconds(gap) % 60) + "."
          + String.format(Locale.US, "%03d", (int) gap % 1000);

      // A zero gap counts as slower and shows red with a plus sign. A negative gap shows green
      // with a minus sign.
      if (diff >= 0) {
        mTrackRaceDriverTimeDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        formattedDiff = "+" + formattedDiff;
        mTrackRaceDriverTimeDiff.setText(formattedDiff);
      } else {
        mTrackRaceDriverTimeDiff.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        mTrackRaceDriverTimeDiff.setText("-" + formattedDiff);
      }
    } catch (ParseException e) {
      // On a parse failure the gap text is not set here, while the name, lap time and team are
      // still shown.
      timber.log.Timber.e(e, "DriverLapTimeView: Fastest lap couldn't be parsed");
    }
    mTrackRaceDriverTeam.setText(driver.team + ", " + driver.year);
  }

  private void configureLayout() {
    final ViewGroup
        .LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // The content padding dimension is applied to the top edge only.
    int padding = (int) getResources().getDimension(R.dimen.content_padding);
    setPadding(0, padding, 0, 0);
    setLayoutParams(params);
    setOrientation(LinearLayout.VERTICAL);
  }

}
