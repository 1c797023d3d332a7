/*
 * Renders one agenda row: a title, a date line and an add control whose clicks go to a listener
 * supplied by the caller. One constructor fills the row with fixed all-sessions strings. The other
 * injects a ContentDataSource and fills the row from an AgendaItem, hiding the add button once
 * that session has started by server-adjusted time. Both constructors inflate and bind the layout
 * before touching any bound field.
 */
package com.valraro.verstappen.ui.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valraro.verstappen.R;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.pojo.AgendaItem;
import com.valraro.verstappen.ui.views.KeyTextView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RaceAgendaItemView extends LinearLayout {

    @BindView(R.id.race_agenda_item_title)
    KeyTextView mTitle;

    @BindView(R.id.race_agenda_item_date)
    KeyTextView mDate;

    @BindView(R.id.agenda_item_divider)
    View mDivider;

    @BindView(R.id.race_agenda_add)
    View mAddButton;

    private final OnClickListener clickListener;

    @Inject
    ContentDataSource dataSource;

    /**
     * This constructor does not inject, so dataSource stays unset; it never calls setContent, the
     * only reader of dataSource.
     */
    public RaceAgendaItemView(Context context, View.OnClickListener clickListener) {
        super(context);

        inflateAndBind();

        this.clickListener = clickListener;

        mTitle.setKey(getContext().getString(R.string.calendar_all_sessions));
        mDate.setKey(getContext().getString(R.string.calendar_all_sessions_desc));
    }

    public RaceAgendaItemView(Context context, AgendaItem agendaItem, OnClickListener clickListener) {
        super(context);

        // Injection has to come before setContent, which reads dataSource.
        ComponentHolder.get().inject(this);

        inflateAndBind();
        this.clickListener = clickListener;
        setContent(agendaItem);
    }

    private void inflateAndBind() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_race_agenda_item, this);

        ButterKnife.bind(this);

        setupLayout();
        // Runs after setupLayout, so this vertical orientation replaces the horizontal one set
        // there.
        setOrientation(LinearLayout.VERTICAL);
    }

    private void setupLayout() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void setContent(AgendaItem agendaItem) {
        mTitle.setText(agendaItem.title);
        // The format string receives four values: the day and month, the start and end clock
        // times, and the time zone taken from startDate.
        mDate.setText(getContext().getString(R.string.notification_race_date_format,
                DateUtils.formatDayMonth(agendaItem.startDate),
                DateUtils.formatClockTime(agendaItem.startDate),
                DateUtils.formatClockTime(agendaItem.endDate),
                DateUtils.formatTimeZone(agendaItem.startDate)));

        // The add button is only offered for sessions that have not started yet
        if (agendaItem.startDate <= TimeUnit.MILLISECONDS.toSeconds(DateUtils.elapsedMillis(dataSource.getServerTimeOffset()))) {
            // The current time is converted to seconds to match startDate. With startDate 1000 and
            // a current time of 1000 s, the equal case counts as started and the button is hidden.
            mAddButton.setVisibility(View.GONE);
        } else {
            mAddButton.setVisibility(View.VISIBLE);
        }
    }

    public void setHeaderStyle() {
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; treating the value
        // as sp would scale it a second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.header_text_size));
        mDivider.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.add_race_item_container)
    public void clickedAdd() {
        // The listener receives null instead of the clicked view.
        clickListener.onClick(null);
    }

}
