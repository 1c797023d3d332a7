/*
 * Builds one row of a results table showing a finishing position, a driver and a duration.
 * getPlaceBackground picks the position badge from the place number and two flags supplied by the
 * caller; it is public and static, so it can be called without a row. bindRow inflates and binds
 * the row, applies that badge and may turn the duration red.
 */
package com.valraro.verstappen.ui.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.pojo.RankingInfo;
import com.valraro.verstappen.ui.views.KeyTextView;

public class ResultTableRow extends LinearLayout {

    @BindView(R.id.result_row_position)
    KeyTextView mPosition;

    @BindView(R.id.result_row_name)
    KeyTextView mName;

    @BindView(R.id.result_row_duration)
    KeyTextView mDuration;

    public ResultTableRow(Context context, RankingInfo result,
                          boolean threeInPodiumExists, boolean oneInPodiumExists) {
        super(context);

        bindRow(result, threeInPodiumExists, oneInPodiumExists);
    }

    public static Drawable getPlaceBackground(Context context, Integer placeNumber,
                                              boolean threeInPodiumExists, boolean oneInPodiumExists) {
        // A null place gets no badge at all.
        if (placeNumber == null) {
            return null;
        }

        // Without the top-three flag, every place, including 1, gets the plain background.
        if (!threeInPodiumExists) {
            return ContextCompat.getDrawable(context, R.drawable.calendar_not_top_three_background);
        }

        if (placeNumber == 1) {
            return ContextCompat.getDrawable(context, R.drawable.calendar_first_place_background);
        } else if (placeNumber == 2) {
            return ContextCompat.getDrawable(context, R.drawable.calendar_second_place_background);
        } else if (placeNumber == 3) {
            return ContextCompat.getDrawable(context, R.drawable.calendar_third_place_background);
        }

        // Reached only for places outside 1 to 3 when threeInPodiumExists is true. For example,
        // place 5 gets the max-place background if oneInPodiumExists is true, and the plain one
        // otherwise.
        if (oneInPodiumExists) {
            return ContextCompat.getDrawable(context, R.drawable.calendar_max_place_background);
        }

        return ContextCompat.getDrawable(context, R.drawable.calendar_not_top_three_background);
    }

    private void bindRow(RankingInfo result, boolean threeInPodiumExists, boolean oneInPodiumExists) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.calendar_result_row, this);

        ButterKnife.bind(this);

        mPosition.setText(String.valueOf(result.position));
        mPosition.setBackground(getPlaceBackground(getContext(),
                result.position, threeInPodiumExists, oneInPodiumExists));
        mName.setText(result.driver);
        mDuration.setText(result.duration);
        // Durations other than the winner's are shown in red
        if (result.position != 1 && threeInPodiumExists) {
            // This applies only when threeInPodiumExists is true; otherwise every duration keeps
            // the layout's color.
            mDuration.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }
    }

}
