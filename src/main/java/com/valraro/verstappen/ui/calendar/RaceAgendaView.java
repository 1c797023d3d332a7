/*
 * Shows the agenda of one race weekend as a vertical list of RaceAgendaItemView rows with a page
 * indicator. setCalendar rebuilds the list from a CalendarItem. When a row's add control is
 * pressed, it opens NotificationActivity for either the whole calendar item or a single agenda
 * item.
 */
package com.valraro.verstappen.ui.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valraro.verstappen.R;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.injection.ComponentHolder;
import com.valraro.verstappen.pojo.AgendaItem;
import com.valraro.verstappen.pojo.CalendarItem;
import com.valraro.verstappen.ui.NotificationActivity;
import com.valraro.verstappen.ui.views.PageIndicatorView;

import java.util.List;

import javax.inject.Inject;

public class RaceAgendaView extends LinearLayout {

    @Inject
    LocalizedStrings localizer;

    @BindView(R.id.race_agenda_items_container)
    LinearLayout mRaceAgendaContainer;
    @BindView(R.id.pager_indicator)
    PageIndicatorView mIndicator;

    public RaceAgendaView(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_race_agenda, this);

        ButterKnife.bind(this);

        ComponentHolder.get().inject(this);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void openCalendarNotification(CalendarItem calendarItem, View view) {
        // Passes null as the agenda item, which is its only difference from
        // openAgendaNotification; the view argument is not used.
        getContext().startActivity(NotificationActivity.createIntent(getContext(), calendarItem, null));
    }

    private void openAgendaNotification(CalendarItem calendarItem, AgendaItem agendaItem, View view) {
        getContext().startActivity(NotificationActivity.createIntent(getContext(), calendarItem, agendaItem));
    }

    public void updatePageIndicator(int selectedPage, int pageCount) {
        mIndicator.update(selectedPage, pageCount);
    }

    public void setCalendar(CalendarItem calendar) {
        final List<AgendaItem> agendaItems = calendar.raceInfo.agenda;

        // Clearing first makes each call replace the previous rows instead of adding to them.
        mRaceAgendaContainer.removeAllViews();

        // The all-sessions row always comes first, even when the agenda list is empty.
        RaceAgendaItemView allSessionsView = new RaceAgendaItemView(getContext(),
                v -> openCalendarNotification(calendar, v));
        mRaceAgendaContainer.addView(allSessionsView);

        for (int i = 0; i < agendaItems.size(); ++i) {
            AgendaItem agendaItem = agendaItems.get(i);
            // agendaItem is a new local on each iteration, so each lambda captures its own item.
            RaceAgendaItemView agendaItemView = new RaceAgendaItemView(getContext(), agendaItem,
                    v -> openAgendaNotification(calendar, agendaItem, v)
            );
            // Only the last item gets header styling; with three items, that is index 2.
            if (i == agendaItems.size() - 1) {
                agendaItemView.setHeaderStyle();
            }
            mRaceAgendaContainer.addView(agendaItemView);
        }
    }

}
