/*
 * Wires the app's shared services into activities, fragments, views, widgets and services, using
 * Dagger's runtime helpers. Builder collects the modules, the private constructor hands them to
 * initialize, and initialize builds a chain of providers in which later providers take earlier
 * ones as inputs, so the order of assignment matters. Most providers are wrapped in DoubleCheck
 * and hand out one cached instance each. The per-type inject helpers read from these providers and
 * push the values into each target through its injector class's static setters. OfflineRepository
 * is the exception: apart from configRepository, every consumer gets a newly built one with its
 * own ImageCacher on each request.
 */
package com.valraro.verstappen.injection;

import android.content.Context;

import com.valraro.verstappen.App;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.api.ContentDataSource;
import com.valraro.verstappen.helpers.AnalyticsTracker;
import com.valraro.verstappen.helpers.LinkOpener;
import com.valraro.verstappen.helpers.LinkOpenerInjector;
import com.valraro.verstappen.helpers.LocalizedStrings;
import com.valraro.verstappen.helpers.LocalizedStringsInjector;
import com.valraro.verstappen.config.ConfigRepository;
import com.valraro.verstappen.di.AppModule;
import com.valraro.verstappen.di.AppStorageModule;
import com.valraro.verstappen.di.ConfigModule;
import com.valraro.verstappen.di.ConfigStorageModule;
import com.valraro.verstappen.di.ProvideAppFactory;
import com.valraro.verstappen.di.ProvideAppStorageFactory;
import com.valraro.verstappen.di.ProvideConfigRepositoryFactory;
import com.valraro.verstappen.di.ProvideConfigStorageFactory;
import com.valraro.verstappen.di.ProvideContextFactory;
import com.valraro.verstappen.di.ProvideResourceCacheFactory;
import com.valraro.verstappen.di.ResourceModule;
import com.valraro.verstappen.network.ContextErrorHandlerFactory;
import com.valraro.verstappen.network.ImageCacher;
import com.valraro.verstappen.network.NetworkModule;
import com.valraro.verstappen.network.OfflineRepository;
import com.valraro.verstappen.network.ProvideConfigApiFactory;
import com.valraro.verstappen.network.ProvideConfigServiceFactory;
import com.valraro.verstappen.network.ProvideGsonFactory;
import com.valraro.verstappen.network.ProvideOkHttpClientFactory;
import com.valraro.verstappen.network.ProvideRetrofitFactory;
import com.valraro.verstappen.network.ProvideServerClockFactory;
import com.valraro.verstappen.ui.LayoutViewModel;
import com.valraro.verstappen.ui.MainActivity;
import com.valraro.verstappen.ui.MainActivityAccessor;
import com.valraro.verstappen.ui.NotificationActivity;
import com.valraro.verstappen.ui.NotificationActivityAccessor;
import com.valraro.verstappen.ui.SplashActivity;
import com.valraro.verstappen.ui.SplashActivityInjector;
import com.valraro.verstappen.ui.VideoActivity;
import com.valraro.verstappen.ui.VideoActivityInjector;
import com.valraro.verstappen.ui.calendar.CalendarFragment;
import com.valraro.verstappen.ui.calendar.CalendarFragmentInjector;
import com.valraro.verstappen.ui.calendar.CalendarPosterView;
import com.valraro.verstappen.ui.calendar.CalendarPosterViewInjector;
import com.valraro.verstappen.ui.calendar.CalendarViewModel;
import com.valraro.verstappen.ui.calendar.FullscreenCalendarPagerActivity;
import com.valraro.verstappen.ui.calendar.FullscreenCalendarPagerActivityInjector;
import com.valraro.verstappen.ui.calendar.RaceAgendaItemView;
import com.valraro.verstappen.ui.calendar.RaceAgendaItemViewInjector;
import com.valraro.verstappen.ui.calendar.RaceAgendaView;
import com.valraro.verstappen.ui.calendar.RaceAgendaViewInjector;
import com.valraro.verstappen.ui.calendar.ResultsInfoView;
import com.valraro.verstappen.ui.calendar.ResultsInfoViewInjector;
import com.valraro.verstappen.ui.calendar.TrackInfoView;
import com.valraro.verstappen.ui.calendar.TrackInfoViewInjector;
import com.valraro.verstappen.ui.calendar.TrackResultsView;
import com.valraro.verstappen.ui.calendar.TrackResultsViewInjector;
import com.valraro.verstappen.ui.more.SelectLanguageActivity;
import com.valraro.verstappen.ui.more.SelectLanguageInjector;
import com.valraro.verstappen.ui.news.MenuPopupAdapter;
import com.valraro.verstappen.ui.news.MenuAdapterInjector;
import com.valraro.verstappen.ui.news.NewsFeedAdapter;
import com.valraro.verstappen.ui.news.NewsAdapterInjector;
import com.valraro.verstappen.ui.news.NewsDetailActivity;
import com.valraro.verstappen.ui.news.NewsDetailActivityInjector;
import com.valraro.verstappen.ui.news.NewsFragment;
import com.valraro.verstappen.ui.news.NewsFragmentInjector;
import com.valraro.verstappen.ui.news.NewsMediaPage;
import com.valraro.verstappen.ui.news.NewsMediaPageInjector;
import com.valraro.verstappen.ui.news.NewsViewModel;
import com.valraro.verstappen.ui.ranking.FullRankingActivity;
import com.valraro.verstappen.ui.ranking.FullRankingActivityInjector;
import com.valraro.verstappen.ui.ranking.FullRankingAdapter;
import com.valraro.verstappen.ui.ranking.FullRankingAdapterInjector;
import com.valraro.verstappen.ui.shop.ShopFragment;
import com.valraro.verstappen.ui.shop.ShopFragmentInjector;
import com.valraro.verstappen.ui.travel.TravelFragment;
import com.valraro.verstappen.ui.travel.TravelFragmentInjector;
import com.valraro.verstappen.ui.travel.TravelViewModel;
import com.valraro.verstappen.ui.views.KeyTextView;
import com.valraro.verstappen.ui.views.KeyTextViewBinder;
import com.valraro.verstappen.widget.CountdownService;
import com.valraro.verstappen.widget.CountdownServiceInjector;
import com.valraro.verstappen.widget.CountdownWidgetProvider;
import com.valraro.verstappen.widget.CountdownWidgetProviderInjector;
import com.valraro.verstappen.widget.NewsWidgetProvider;
import com.valraro.verstappen.widget.NewsWidgetProviderInjector;
import com.valraro.verstappen.widget.SmallNewsWidgetProvider;
import com.valraro.verstappen.widget.SmallNewsWidgetProviderInjector;
import com.valraro.verstappen.widget.WidgetRemoteViewsFactory;
import com.valraro.verstappen.widget.WidgetRemoteViewsFactoryInjector;

import com.valraro.verstappen.AppComponentInjector;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The public inject overloads only delegate to private helpers and drop their return value, while
 * the view model methods construct a new view model on every call.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Assigned only in initialize, which runs once from the constructor, so every call on this
     * component works with these same provider objects.
     */
    private Provider<ImageCacher> imageCacher;
    private Provider<OfflineRepository> offlineRepository;
    private Provider<Gson> gson;
    private Provider<ConfigRepository> configRepository;
    private Provider<ArticleRepository> articleRepository;
    private Provider<LocalizedStrings> localizedStrings;
    private Provider<Context> context;
    private Provider<AnalyticsTracker> analyticsTracker;
    /**
     * Feeds httpClient and configRepository, and is also injected directly into widget, calendar,
     * news and notification classes.
     */
    private Provider<ContentDataSource> serverClock;
    private Provider<OkHttpClient> httpClient;
    private Provider<App> application;
    private Provider<Retrofit> retrofit;
    private Provider<LinkOpener> linkOpener;

    /**
     * Starting point for building a component; the returned Builder must get an AppModule before
     * build is called, or build fails.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each line may use only fields assigned above it, because the factories receive the field
     * values at the moment of the call, and a field not yet set would be passed as null. For
     * example, httpClient is created after application and serverClock, and retrofit after gson
     * and httpClient.
     */
    private void initialize(
            NetworkModule networkModule,
            ResourceModule resourceModule,
            ConfigStorageModule configStorageModule,
            AppStorageModule appStorageModule,
            AppModule appModule,
            ConfigModule configModule) {
        // DoubleCheck.provider caches the first result of the wrapped factory, so every get() on
        // gson returns the same Gson for the life of this component.
        this.gson = DoubleCheck.provider(ProvideGsonFactory.create(networkModule));
        this.application = DoubleCheck.provider(ProvideAppFactory.create(appModule));
        this.serverClock = DoubleCheck.provider(ProvideServerClockFactory.create(networkModule));
        // Needs application and serverClock, so those two are assigned first.
        this.httpClient = DoubleCheck.provider(ProvideOkHttpClientFactory.create(networkModule, this.application, this.serverClock));
        // Depends on gson and httpClient, both set on the lines above.
        this.retrofit = DoubleCheck.provider(ProvideRetrofitFactory.create(networkModule, this.gson, this.httpClient));
        // Depends on retrofit, which was itself built from gson and httpClient, so it must come
        // after both.
        this.articleRepository = DoubleCheck.provider(ProvideConfigApiFactory.create(networkModule, this.retrofit));
        // context and application both come from appModule, but through separate factories and
        // separate DoubleCheck wrappers, so each one is cached on its own.
        this.context = DoubleCheck.provider(ProvideContextFactory.create(appModule));
        // Not wrapped in DoubleCheck, so this line adds no caching; each caller gets whatever the
        // factory's get returns.
        this.imageCacher = ContextErrorHandlerFactory.create(this.context);
        // ProvideConfigServiceFactory.create accepts any Provider<ImageCacher>, so imageCacher
        // is passed on without a cast, and changing it to a scoped provider would not break
        // this line.
        this.offlineRepository =
                ProvideConfigServiceFactory.create(
                        this.articleRepository, this.gson, this.context, this.imageCacher);
        // Assigned after offlineRepository but before configRepository, which is the only consumer
        // of localizedStrings inside this method.
        this.localizedStrings = DoubleCheck.provider(ProvideConfigStorageFactory.create(configStorageModule));
        // Consumes offlineRepository, localizedStrings and serverClock. All three must already be
        // assigned, which is why this step comes after them.
        this.configRepository =
                DoubleCheck.provider(
                        ProvideConfigRepositoryFactory.create(
                                configModule, this.offlineRepository, this.localizedStrings, this.serverClock));
        // analyticsTracker and linkOpener take only their module as input, so these last two lines
        // do not depend on any other field.
        this.analyticsTracker = DoubleCheck.provider(ProvideAppStorageFactory.create(appStorageModule));
        this.linkOpener = DoubleCheck.provider(ProvideResourceCacheFactory.create(resourceModule));
    }

    /**
     * Builds the same object graph as offlineRepository by hand, with a new OfflineRepository and a
     * new ImageCacher on every call. Two injections never share one instance.
     */
    private OfflineRepository createRepository() {
        // Each call pulls the cached ArticleRepository, Gson and Context, so only the
        // OfflineRepository and its ImageCacher are new. For example, injecting MainActivity and
        // then calling newsViewModel yields two distinct OfflineRepository objects that share one
        // Gson and one ArticleRepository.
        return new OfflineRepository(
                articleRepository.get(), gson.get(), context.get(), createLocalSource());
    }

    /**
     * Uses the cached Context; createRepository is its only caller, so each repository gets its
     * own ImageCacher.
     */
    private ImageCacher createLocalSource() {
        return new ImageCacher(context.get());
    }

    /**
     * All three values come from cached providers, so repeated injections hand out the same Gson,
     * ContentDataSource and LocalizedStrings.
     */
    private WidgetRemoteViewsFactory injectWidgetService(WidgetRemoteViewsFactory instance) {
        WidgetRemoteViewsFactoryInjector.injectJsonSerializer(instance, gson.get());
        WidgetRemoteViewsFactoryInjector.injectDataSource(instance, serverClock.get());
        WidgetRemoteViewsFactoryInjector.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    /**
     * Gives App the shared LocalizedStrings and AnalyticsTracker; it is reached through
     * inject(App).
     */
    private App injectApp(App instance) {
        AppComponentInjector.setLocalizedStrings(instance, localizedStrings.get());
        AppComponentInjector.setAnalyticsTracker(instance, analyticsTracker.get());
        return instance;
    }

    /**
     * Calls createRepository, so each CalendarFragment gets a repository of its own, while the
     * other three values are the shared cached instances.
     */
    private CalendarFragment injectCalendarFragment(CalendarFragment instance) {
        CalendarFragmentInjector.injectFragmentOfflineRepository(instance, createRepository());
        CalendarFragmentInjector.injectFragmentAnalytics(instance, analyticsTracker.get());
        CalendarFragmentInjector.injectFragmentLocalizer(instance, localizedStrings.get());
        CalendarFragmentInjector.injectFragmentServerClock(instance, serverClock.get());
        return instance;
    }

    private CalendarPosterView injectCalendarPosterView(CalendarPosterView instance) {
        CalendarPosterViewInjector.injectPosterAnalytics(instance, analyticsTracker.get());
        CalendarPosterViewInjector.injectPosterLocalizer(instance, localizedStrings.get());
        return instance;
    }

    /**
     * The service and the countdown widget provider each call createRepository, so they hold no
     * repository object in common, even when injected one after the other.
     */
    private CountdownService injectCountdownService(CountdownService instance) {
        CountdownServiceInjector.injectRepository(instance, createRepository());
        CountdownServiceInjector.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    private CountdownWidgetProvider injectCountdownWidgetProvider(CountdownWidgetProvider instance) {
        CountdownWidgetProviderInjector.injectRepository(instance, createRepository());
        CountdownWidgetProviderInjector.injectLocalizedStrings(instance, localizedStrings.get());
        CountdownWidgetProviderInjector.injectJsonSerializer(instance, gson.get());
        return instance;
    }

    /**
     * Gets the ArticleRepository itself rather than an OfflineRepository, so no ImageCacher is
     * built for this activity.
     */
    private FullRankingActivity injectFullRankingActivity(FullRankingActivity instance) {
        FullRankingActivityInjector.injectRankingRepository(instance, articleRepository.get());
        FullRankingActivityInjector.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    private FullRankingAdapter injectFullRankingAdapter(FullRankingAdapter instance) {
        FullRankingAdapterInjector.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    private FullscreenCalendarPagerActivity injectFullscreenCalendarPagerActivity(
            FullscreenCalendarPagerActivity instance) {
        FullscreenCalendarPagerActivityInjector.injectArticleRepository(instance, articleRepository.get());
        return instance;
    }

    private KeyTextView injectKeyTextView(KeyTextView instance) {
        KeyTextViewBinder.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    /**
     * LocalizedStrings is also a singleton supplied by localizedStrings. Instances injected here get
     * the shared Gson and the ArticleRepository.
     */
    private LocalizedStrings injectSettings(LocalizedStrings instance) {
        // Sets these values on whichever LocalizedStrings is passed in; the shared instance from
        // localizedStrings receives them only if it is passed to injectLocalizedStrings, since
        // initialize never calls this helper.
        LocalizedStringsInjector.injectGson(instance, gson.get());
        LocalizedStringsInjector.injectLanguageRepository(instance, articleRepository.get());
        return instance;
    }

    /**
     * The data repository set here comes from createRepository, whereas configRepository was built
     * on the offlineRepository provider, so the two do not come from the same construction path.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        MainActivityAccessor.setConfigRepository(instance, configRepository.get());
        MainActivityAccessor.setStrings(instance, localizedStrings.get());
        MainActivityAccessor.setAnalyticsManager(instance, analyticsTracker.get());
        MainActivityAccessor.setDataRepository(instance, createRepository());
        return instance;
    }

    private MenuPopupAdapter injectNewsFeedItem(MenuPopupAdapter instance) {
        // linkOpener is a single shared LinkOpener, so every adapter injected here reuses the
        // same instance.
        MenuAdapterInjector.setNavigationManager(instance, linkOpener.get());
        return instance;
    }

    /**
     * Fills the LinkOpener passed in. For the shared one from linkOpener, that happens only if
     * something calls injectLinkOpener with it.
     */
    private LinkOpener injectWidgetUpdater(LinkOpener instance) {
        LinkOpenerInjector.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    private NewsDetailActivity injectNewsDetailActivity(NewsDetailActivity instance) {
        NewsDetailActivityInjector.setStringProvider(instance, localizedStrings.get());
        NewsDetailActivityInjector.setAnalytics(instance, analyticsTracker.get());
        NewsDetailActivityInjector.setServerClock(instance, serverClock.get());
        return instance;
    }

    /**
     * Gives NewsFragment a new OfflineRepository. The LinkOpener it receives is the same cached
     * one that MenuPopupAdapter instances get.
     */
    private NewsFragment injectNewsFragmentMembers(NewsFragment instance) {
        NewsFragmentInjector.setOfflineRepository(instance, createRepository());
        NewsFragmentInjector.setAnalytics(instance, analyticsTracker.get());
        NewsFragmentInjector.setConfigRepository(instance, configRepository.get());
        NewsFragmentInjector.setStringProvider(instance, localizedStrings.get());
        NewsFragmentInjector.setNavigationHelper(instance, linkOpener.get());
        return instance;
    }

    /**
     * Receives the same cached ContentDataSource that httpClient and configRepository were given
     * in initialize.
     */
    private NewsFeedAdapter injectNewsAdapter(NewsFeedAdapter instance) {
        NewsAdapterInjector.setStringProvider(instance, localizedStrings.get());
        NewsAdapterInjector.setAuthenticationInterceptor(instance, serverClock.get());
        return instance;
    }

    private NewsMediaPage injectNewsMediaPageMembers(NewsMediaPage instance) {
        NewsMediaPageInjector.setStringProvider(instance, localizedStrings.get());
        NewsMediaPageInjector.setAnalytics(instance, analyticsTracker.get());
        return instance;
    }

    /**
     * Unlike CountdownWidgetProvider, this provider and SmallNewsWidgetProvider get the
     * ArticleRepository directly instead of a new OfflineRepository.
     */
    private NewsWidgetProvider injectNewsWidgetProvider(NewsWidgetProvider instance) {
        NewsWidgetProviderInjector.injectRepository(instance, articleRepository.get());
        NewsWidgetProviderInjector.injectLocalizedStrings(instance, localizedStrings.get());
        NewsWidgetProviderInjector.injectServerClock(instance, serverClock.get());
        return instance;
    }

    /**
     * All four values are shared cached instances; nothing is created per activity here.
     */
    private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
        NotificationActivityAccessor.setStrings(instance, localizedStrings.get());
        NotificationActivityAccessor.setServerClock(instance, serverClock.get());
        NotificationActivityAccessor.setJsonSerializer(instance, gson.get());
        NotificationActivityAccessor.setAnalyticsTracker(instance, analyticsTracker.get());
        return instance;
    }

    /**
     * Needs only the ContentDataSource, while RaceAgendaView, injected by the next helper,
     * receives only LocalizedStrings.
     */
    private RaceAgendaItemView injectRaceAgendaItemView(RaceAgendaItemView instance) {
        RaceAgendaItemViewInjector.injectItemDataSource(instance, serverClock.get());
        return instance;
    }

    private RaceAgendaView injectRaceAgendaView(RaceAgendaView instance) {
        RaceAgendaViewInjector.injectAgendaLocalizer(instance, localizedStrings.get());
        return instance;
    }

    private ResultsInfoView injectResultsInfoView(ResultsInfoView instance) {
        ResultsInfoViewInjector.injectResultsLocalizer(instance, localizedStrings.get());
        return instance;
    }

    /**
     * Like MainActivity, receives both the shared configRepository and a createRepository result
     * of its own.
     */
    private SelectLanguageActivity injectSelectLanguageActivity(
            SelectLanguageActivity instance) {
        SelectLanguageInjector.injectStrings(instance, localizedStrings.get());
        SelectLanguageInjector.injectConfigRepository(instance, configRepository.get());
        SelectLanguageInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
        SelectLanguageInjector.injectDataRepository(instance, createRepository());
        return instance;
    }

    private ShopFragment injectShopFragment(ShopFragment instance) {
        ShopFragmentInjector.injectRepository(instance, articleRepository.get());
        ShopFragmentInjector.injectLocalizedStrings(instance, localizedStrings.get());
        return instance;
    }

    private SmallNewsWidgetProvider injectSmallNewsWidgetProvider(
            SmallNewsWidgetProvider instance) {
        SmallNewsWidgetProviderInjector.injectRepository(instance, articleRepository.get());
        SmallNewsWidgetProviderInjector.injectJsonSerializer(instance, gson.get());
        return instance;
    }

    /**
     * If no earlier caller has used configRepository, the get here creates its one cached
     * instance.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivityInjector.injectArticleRepository(instance, articleRepository.get());
        SplashActivityInjector.injectStringProvider(instance, localizedStrings.get());
        SplashActivityInjector.injectConfigRepository(instance, configRepository.get());
        return instance;
    }

    private TrackInfoView injectTrackInfoView(TrackInfoView instance) {
        TrackInfoViewInjector.injectTrackInfoLocalizer(instance, localizedStrings.get());
        return instance;
    }

    private TrackResultsView injectTrackResultsView(TrackResultsView instance) {
        TrackResultsViewInjector.injectTrackResultsLocalizer(instance, localizedStrings.get());
        return instance;
    }

    private TravelFragment injectTravelView(TravelFragment instance) {
        TravelFragmentInjector.injectStringProvider(instance, localizedStrings.get());
        return instance;
    }

    private VideoActivity injectVideoActivity(VideoActivity instance) {
        VideoActivityInjector.injectStringProvider(instance, localizedStrings.get());
        return instance;
    }

    /**
     * Builds a new view model and a new OfflineRepository on every call, so a caller that needs a
     * single instance must keep the returned object.
     */
    @Override
    public CalendarViewModel calendarViewModel() {
        return new CalendarViewModel(createRepository());
    }

    /**
     * Injection happens in place on the object passed in, which is why the helper's return value
     * can be ignored.
     */
    @Override
    public void inject(App instance) {
        injectApp(instance);
    }

    @Override
    public void inject(MenuPopupAdapter instance) {
        injectNewsFeedItem(instance);
    }

    @Override
    public void inject(NewsFeedAdapter instance) {
        injectNewsAdapter(instance);
    }

    @Override
    public void inject(TrackInfoView instance) {
        injectTrackInfoView(instance);
    }

    @Override
    public void inject(ShopFragment instance) {
        injectShopFragment(instance);
    }

    @Override
    public void inject(NewsWidgetProvider instance) {
        injectNewsWidgetProvider(instance);
    }

    @Override
    public void inject(KeyTextView instance) {
        injectKeyTextView(instance);
    }

    @Override
    public void inject(ResultsInfoView instance) {
        injectResultsInfoView(instance);
    }

    @Override
    public void inject(TrackResultsView instance) {
        injectTrackResultsView(instance);
    }

    @Override
    public void injectNewsFragment(NewsFragment instance) {
        injectNewsFragmentMembers(instance);
    }

    @Override
    public TravelViewModel travelViewModel() {
        return new TravelViewModel(createRepository());
    }

    @Override
    public void inject(FullRankingActivity instance) {
        injectFullRankingActivity(instance);
    }

    @Override
    public void inject(VideoActivity instance) {
        injectVideoActivity(instance);
    }

    @Override
    public void inject(TravelFragment instance) {
        injectTravelView(instance);
    }

    @Override
    public void inject(MainActivity instance) {
        injectMainActivity(instance);
    }

    @Override
    public void inject(FullRankingAdapter instance) {
        injectFullRankingAdapter(instance);
    }

    @Override
    public void injectLinkOpener(LinkOpener instance) {
        injectWidgetUpdater(instance);
    }

    @Override
    public void inject(RaceAgendaItemView instance) {
        injectRaceAgendaItemView(instance);
    }

    @Override
    public void inject(NotificationActivity instance) {
        injectNotificationActivity(instance);
    }

    @Override
    public void inject(RaceAgendaView instance) {
        injectRaceAgendaView(instance);
    }

    @Override
    public void inject(NewsDetailActivity instance) {
        injectNewsDetailActivity(instance);
    }

    @Override
    public void inject(
            FullscreenCalendarPagerActivity instance) {
        injectFullscreenCalendarPagerActivity(instance);
    }

    @Override
    public void inject(CountdownWidgetProvider instance) {
        injectCountdownWidgetProvider(instance);
    }

    /**
     * Each call pairs a fresh OfflineRepository with the one shared ConfigRepository, so two
     * NewsViewModels never share a repository object but do share the ConfigRepository.
     */
    @Override
    public NewsViewModel newsViewModel() {
        return new NewsViewModel(createRepository(), configRepository.get());
    }

    @Override
    public void inject(SmallNewsWidgetProvider instance) {
        injectSmallNewsWidgetProvider(instance);
    }

    @Override
    public void inject(CountdownService instance) {
        injectCountdownService(instance);
    }

    @Override
    public void inject(CalendarPosterView instance) {
        injectCalendarPosterView(instance);
    }

    @Override
    public void inject(CalendarFragment instance) {
        injectCalendarFragment(instance);
    }

    @Override
    public void injectLocalizedStrings(LocalizedStrings instance) {
        injectSettings(instance);
    }

    @Override
    public void inject(SplashActivity instance) {
        injectSplashActivity(instance);
    }

    @Override
    public void inject(SelectLanguageActivity instance) {
        injectSelectLanguageActivity(instance);
    }

    @Override
    public void inject(WidgetRemoteViewsFactory instance) {
        injectWidgetService(instance);
    }

    @Override
    public void injectNewsMediaPage(NewsMediaPage instance) {
        injectNewsMediaPageMembers(instance);
    }

    /**
     * Takes no dependencies from this component; a new instance is returned on each call.
     */
    @Override
    public LayoutViewModel layoutViewModel() {
        return new LayoutViewModel();
    }

    /**
     * Private, so components are created only through Builder.build, which supplies all six
     * modules non-null.
     */
    private AppComponentImpl(
            NetworkModule networkModule,
            ResourceModule resourceModule,
            ConfigStorageModule configStorageModule,
            AppStorageModule appStorageModule,
            AppModule appModule,
            ConfigModule configModule) {
        initialize(networkModule, resourceModule, configStorageModule, appStorageModule, appModule, configModule);
    }

    /**
     * appModule must be set through setAppModule, while the other five modules fall back to new
     * default instances in build.
     */
    public static final class Builder {
        /**
         * Only appModule has a setter in this class, so these five fields stay null until build
         * fills them.
         */
        private NetworkModule repositoryModule;
        private ResourceModule localModule;
        private ConfigStorageModule widgetModule;
        private AppStorageModule apiModule;
        private AppModule appModule;
        private ConfigModule dataModule;

        private Builder() {
        }

        /**
         * checkNotNull throws NullPointerException on null, so a null module fails here rather
         * than later in build.
         */
        public Builder setAppModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Can be called more than once; each call returns a new AppComponentImpl with new
         * providers, reusing the modules already stored in this builder.
         */
        public AppComponent build() {
            if (repositoryModule == null) {
                this.repositoryModule = new NetworkModule();
            }
            if (localModule == null) {
                this.localModule = new ResourceModule();
            }
            if (widgetModule == null) {
                this.widgetModule = new ConfigStorageModule();
            }
            if (apiModule == null) {
                this.apiModule = new AppStorageModule();
            }
            // Throws IllegalStateException if setAppModule was never called; by then the defaults
            // above have been filled in, but no component is created.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (dataModule == null) {
                this.dataModule = new ConfigModule();
            }
            // The argument order must match the constructor's parameters: network, resource,
            // config storage, app storage, app, config.
            return new AppComponentImpl(
                    repositoryModule, localModule, widgetModule, apiModule, appModule, dataModule);
        }
    }
}
