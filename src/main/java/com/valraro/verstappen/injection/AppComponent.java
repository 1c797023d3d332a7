/*
 * Declares the entry points of the injection graph. Each void method takes an object created
 * outside the graph, such as an activity, view or widget that Android builds, and sets its
 * injectable fields. The four no-argument methods hand out view models. Callers like
 * SplashActivity and VideoActivity call inject(this) in onCreate before the fields are first read,
 * so that call has to stay ahead of any use of an injected field.
 */
package com.valraro.verstappen.injection;

import com.valraro.verstappen.App;
import com.valraro.verstappen.helpers.LinkOpener;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.ui.LayoutViewModel;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.NotificationActivity;
import com.valraro.verstappen.ui.SplashActivity;
import com.valraro.verstappen.ui.VideoActivity;
import com.valraro.verstappen.ui.calendar.CalendarFragment;
import com.valraro.verstappen.ui.calendar.CalendarPosterView;
import com.valraro.verstappen.ui.calendar.CalendarViewModel;
import com.valraro.verstappen.ui.calendar.FullscreenCalendarPagerActivity;
import com.valraro.verstappen.ui.calendar.RaceAgendaItemView;
import com.valraro.verstappen.ui.calendar.RaceAgendaView;
import com.valraro.verstappen.ui.calendar.ResultsInfoView;
import com.valraro.verstappen.ui.calendar.TrackInfoView;
import com.valraro.verstappen.ui.calendar.TrackResultsView;
import com.valraro.verstappen.ui.more.SelectLanguageActivity;
import com.valraro.verstappen.ui.news.MenuPopupAdapter;
import com.valraro.verstappen.ui.news.NewsDetailActivity;
import com.valraro.verstappen.ui.news.NewsFeedAdapter;
import com.valraro.verstappen.ui.news.NewsFragment;
import com.valraro.verstappen.ui.news.NewsMediaPage;
import com.valraro.verstappen.ui.news.NewsViewModel;
import com.valraro.verstappen.ui.ranking.FullRankingActivity;
import com.valraro.verstappen.ui.ranking.FullRankingAdapter;
import com.valraro.verstappen.ui.shop.ShopFragment;
import com.valraro.verstappen.ui.travel.TravelFragment;
import com.valraro.verstappen.ui.travel.TravelViewModel;
import com.valraro.verstappen.ui.views.KeyTextView;
import com.valraro.verstappen.widget.CountdownService;
import com.valraro.verstappen.widget.CountdownWidgetProvider;
import com.valraro.verstappen.widget.NewsWidgetProvider;
import com.valraro.verstappen.widget.SmallNewsWidgetProvider;
import com.valraro.verstappen.widget.WidgetRemoteViewsFactory;

/**
 * The app's injection component: fills the fields of every screen, view, widget and service, and
 * hands out the view models. Built by ComponentHolder.
 */
public interface AppComponent {

    /**
     * Overloads are chosen at compile time from the argument's static type, so callers must pass a
     * reference typed as one of the listed classes; a reference typed as an unlisted supertype
     * does not compile.
     */
    void inject(App instance);

    void inject(MainActivity instance);

    void inject(SplashActivity instance);

    void inject(NotificationActivity instance);

    void inject(VideoActivity instance);

    void inject(SelectLanguageActivity instance);

    void inject(NewsDetailActivity instance);

    void inject(FullRankingActivity instance);

    void inject(FullscreenCalendarPagerActivity instance);

    /**
     * NewsFragment is filled through this name; no inject overload is declared for it, so
     * inject(newsFragment) would not resolve here.
     */
    void injectNewsFragment(NewsFragment instance);

    void inject(CalendarFragment instance);

    void inject(ShopFragment instance);

    void inject(TravelFragment instance);

    /**
     * NewsMediaPage also goes through its own named method rather than an inject overload.
     */
    void injectNewsMediaPage(NewsMediaPage instance);

    void inject(NewsFeedAdapter instance);

    void inject(MenuPopupAdapter instance);

    void inject(FullRankingAdapter instance);

    void inject(CalendarPosterView instance);

    void inject(TrackInfoView instance);

    void inject(TrackResultsView instance);

    void inject(ResultsInfoView instance);

    void inject(RaceAgendaView instance);

    void inject(RaceAgendaItemView instance);

    void inject(KeyTextView instance);

    void inject(CountdownService instance);

    void inject(CountdownWidgetProvider instance);

    void inject(NewsWidgetProvider instance);

    void inject(SmallNewsWidgetProvider instance);

    void inject(WidgetRemoteViewsFactory instance);

    /**
     * LocalizedStrings gets its own fields filled here too; it is the helper that VideoActivity
     * uses through translate and SelectLanguageActivity uses through fetchTranslations.
     */
    void injectLocalizedStrings(LocalizedStrings instance);

    /**
     * LinkOpener, like LocalizedStrings, is filled through a named method rather than an overload.
     */
    void injectLinkOpener(LinkOpener instance);

    /**
     * These return view models built by the component; whether a call returns a new instance or a
     * shared one is decided where the component is built, not by this interface.
     */
    NewsViewModel newsViewModel();

    CalendarViewModel calendarViewModel();

    TravelViewModel travelViewModel();

    LayoutViewModel layoutViewModel();
}
