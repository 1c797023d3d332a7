/*
 * Renders a ranking list with one row per RankingInfo, inflating the calendar result row layout.
 * The constructor stores the given list and injects localizedStrings, which binding needs for the
 * not-classified label. getItemCount and onBindViewHolder both read that same list. The isRace
 * flag only decides how durations are coloured.
 */
package com.valraro.verstappen.ui.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.RankingInfo;
import com.valraro.verstappen.ui.calendar.ResultTableRow;
import com.valraro.verstappen.ui.views.KeyTextView;

import java.util.List;

public class FullRankingAdapter extends RecyclerView.Adapter<FullRankingAdapter.ViewHolder> {

    private List<RankingInfo> rankings;

    private boolean isRace;

    @Inject
    LocalizedStrings localizedStrings;

    FullRankingAdapter(List<RankingInfo> rankings, boolean isRace) {
        this.rankings = rankings;
        this.isRace = isRace;

        // Injection runs in the constructor so localizedStrings is set before the first row is
        // bound.
        ComponentHolder.get().inject(this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RankingInfo ranking = rankings.get(position);

        // A stored position of 0 marks an unclassified entry and shows the translated
        // not-classified label; any other value shows as a number, so 3 shows "3". The raw value,
        // including 0, also picks the place background.
        String positionText = ranking.position != 0 ? String.valueOf(ranking.position) :  localizedStrings.translate(holder.itemView.getContext().getString(R.string.not_classified_key));
        holder.mPosition.setText(positionText);
        holder.mPosition.setBackground(ResultTableRow.getPlaceBackground(holder.itemView.getContext(), ranking.position, true, ranking.highlight));

        holder.mName.setText(ranking.driver);
        holder.mName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.black));

        holder.mDuration.setText(ranking.duration);
        // Here position is the row index, not ranking.position. In a race the first row's duration
        // is black and every later row's is red; qualifying rows are always black. For example,
        // race row index 2 is red, while qualifying row index 2 is black.
        int durationColor = position == 0 || !isRace ? R.color.black : R.color.red;
        holder.mDuration.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), durationColor));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches rows itself.
        return new ViewHolder(inflater.inflate(R.layout.calendar_result_row, parent, false));
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.result_row_position)
        KeyTextView mPosition;
        @BindView(R.id.result_row_name)
        KeyTextView mName;
        @BindView(R.id.result_row_duration)
        KeyTextView mDuration;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
