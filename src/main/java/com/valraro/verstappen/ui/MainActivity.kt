/*
 * Runs the tabbed main screen: on creation it loads the config with a progress bar, and on success
 * showUi builds one tab per NavigationTarget (leaving out TRAVEL when the config disables it),
 * warms the calendar and travel caches, and opens the page named in the intent or NEWS. Tab
 * selection, onNewIntent and the back button all go through showPage, which selects the page's tab
 * and swaps in a fragment cached per page. Window insets pass through LayoutViewModel and come
 * back as the tab bar's bottom margin. Every Rx subscription joins one CompositeDisposable, which
 * is disposed in onDestroy.
 */
package com.valraro.verstappen.ui

import android.annotation.TargetApi
import android.appwidget.AppWidgetManager
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.R
import com.valraro.verstappen.databinding.ActivityMainBinding
import com.valraro.verstappen.helpers.AnalyticsTracker
import com.valraro.verstappen.helpers.LocalizedStrings
import com.valraro.verstappen.injection.AppComponent
import com.valraro.verstappen.injection.ComponentHolder
import com.valraro.verstappen.config.ConfigRepository
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.notifications.FirebaseMessagingService
import com.valraro.verstappen.livedata.observeNonNull
import com.valraro.verstappen.livedata.DialogUtils
import com.valraro.verstappen.pojo.Config
import com.valraro.verstappen.pojo.ContentItem
import com.valraro.verstappen.ui.calendar.CalendarFragment
import com.valraro.verstappen.ui.news.NewsDetailActivity
import com.valraro.verstappen.ui.news.NewsFragment
import com.valraro.verstappen.ui.shop.ShopFragment
import com.valraro.verstappen.ui.travel.TravelFragment
import com.valraro.verstappen.widget.CountdownWidgetProvider
import com.valraro.verstappen.widget.NewsWidgetProvider
import com.valraro.verstappen.widget.SmallNewsWidgetProvider
import io.reactivex.rxkotlin.addTo

class MainActivity : AppCompatActivity() {

    companion object {

        /**
         * The page travels as the enum name. onNewIntent and showUi turn it back with
         * NavigationTarget.valueOf, which throws for a name that is not a constant, so renaming a
         * constant breaks intents built with the old name.
         */
        fun createIntent(context: Context, pageToOpen: NavigationTarget): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.putExtra("INTENT_OPEN_PAGE_KEY", pageToOpen.name)
            return intent
        }
    }

    /**
     * Inflated on first access, which is setContentView in onCreate.
     */
    private val binding by lazy {
        ActivityMainBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * These are filled by ComponentHolder.get().inject(this) in onCreate, and reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var configRepository: ConfigRepository
    lateinit var languageManager: LocalizedStrings
    lateinit var analyticsManager: AnalyticsTracker
    lateinit var dataRepository: OfflineRepository

    /**
     * Collects every subscription so that onDestroy can stop all pending callbacks at once.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Null until setTabs runs; after that, tab i shows menuItems[i], because setTabs adds one tab
     * per item in list order.
     */
    private var menuItems: List<NavigationTarget>? = null

    /**
     * One fragment instance per page for the activity's lifetime, so returning to a tab reuses the
     * same fragment.
     */
    private val fragmentCache = mutableMapOf<NavigationTarget, Fragment>()

    /**
     * This is resolved when the activity is constructed, before onCreate. If the travel
     * ComponentHolder holds no component, the throw stops the activity from being created.
     */
    private val appComponent: Lazy<AppComponent> = com.valraro.verstappen.ui.travel.ComponentHolder.component ?: throw IllegalStateException("ComponentHolder is not initialized, please call ComponentHolder.initialize() first.")
    /**
     * The factory ignores modelClass and always returns appComponent's layoutViewModel with an
     * unchecked cast; ViewModelProviders only calls it when no stored instance exists for this
     * activity.
     */
    private val viewModel: LayoutViewModel by lazy {
        ViewModelProviders.of(this, object: ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appComponent.value.layoutViewModel() as T
            }
        }).get(LayoutViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)

        // Lets content lay out behind the navigation bar; the bottom inset that setDisplayInsets
        // applies keeps the tab bar above it.
        window.decorView.rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        setContentView(binding.root)

        // Must run before loadStartupConfig, which uses configRepository and languageManager.
        ComponentHolder
            .get()
            .inject(this)

        loadStartupConfig()

        // Insets are consumed so child views do not apply them again; they reach the tab bar only
        // through the view model observer below.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            viewModel.updateInsets(insets)
            insets.consumeSystemWindowInsets()
        }

        viewModel.insets.observeNonNull(this) {
            setDisplayInsets(it)
        }

    }

    /**
     * Used after a successful result in onActivityResult. It rebuilds the tabs with setTabs rather
     * than setupTabs, so no second listener is added, then shows the page at whatever position
     * TabLayout selected after the rebuild and pushes the current language key to the view model.
     */
    private fun loadConfig() {
        // Work runs on the io scheduler and results arrive on the main thread; where subscribeOn
        // sits in the chain does not change that.
        val disposable = configRepository.loadConfig()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                setTabs(it.travelTabEnabled)
                menuItems?.let { items ->
                    binding.tabLayout.selectedTabPosition.let { index ->
                        items[index].let { page ->
                            showPage(page)
                            viewModel.updateLanguage(NotificationPrefs.getLanguageKey())
                        }
                    }
                }
            }, { e ->
                timber.log.Timber.e(e, null)
                // Tapping retry calls loadConfig again, which adds a new subscription to the same
                // disposables.
                DialogUtils.showRetryDialog(this,
                    languageManager.translateOrDefault("startup_error_message",
                        R.string.splash_load_error), View.OnClickListener {
                        loadConfig()
                    })
            })
        disposable.addTo(disposables)
    }

    /**
     * Startup path: success leads to showUi. On error, DialogUtils.showError receives showUi and a
     * retry listener that reruns this method, showing the progress bar again.
     */
    private fun loadStartupConfig() {
        binding.progressBar.visibility = View.VISIBLE

        val disposable = configRepository.loadConfig()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doFinally {
                // doFinally runs on success, on error and on disposal, so the bar is hidden in
                // every case.
                binding.progressBar.visibility = View.GONE
            }
            .subscribe({
                showUi(it)
            }, { e ->
                DialogUtils.showError(this, e, this::showUi, languageManager.translateOrDefault("startup_error_message",
                    R.string.splash_load_error), View.OnClickListener {
                    loadStartupConfig()
                })
            })
        disposable.addTo(disposables)
    }

    /**
     * Returns the cached fragment when one exists; otherwise it creates one and stores it before
     * returning.
     */
    private fun getFragment(page: NavigationTarget): Fragment {
        val frag = fragmentCache[page]

        if (frag != null) return frag

        return when (page) {
            NavigationTarget.NEWS -> NewsFragment()
            NavigationTarget.CALENDAR -> CalendarFragment()
            NavigationTarget.TRAVEL -> TravelFragment()

            NavigationTarget.SHOP -> {
                ShopFragment().apply {
                    arguments = Bundle().apply {
                        // SHOP and TICKETS use the same class and differ only in the ls_url
                        // argument, and each gets its own cached instance.
                        putString("ls_url", "shop_url")
                    }
                }
            }

            NavigationTarget.TICKETS -> {
                ShopFragment().apply {
                    arguments = Bundle().apply {
                        putString("ls_url", "travel_url")
                    }
                }
            }
        }.also {
            fragmentCache[page] = it
        }
    }

    /**
     * The empty error handlers keep a failed request from becoming an
     * OnErrorNotImplementedException, so failures here are silent.
     */
    private fun subscribeToData() {
        // The results are not used here; the requests only fill the cache
        val calendarDisposable = dataRepository.getCalendarFeed(NotificationPrefs.getLanguageKey())
            .subscribe({}, {})
        calendarDisposable.addTo(disposables)

        val travelDisposable = dataRepository.getTravelInfo()
            .subscribe({}, {})
        travelDisposable.addTo(disposables)
    }

    /**
     * Position of the page in menuItems, or 0 when menuItems is null or the page has no tab. For
     * example, with TRAVEL filtered out, indexOfPage(TRAVEL) is 0.
     */
    private fun indexOfPage(page: NavigationTarget): Int = menuItems?.withIndex()?.find { it.value == page }?.index ?: 0

    /**
     * Sends an explicit update broadcast carrying every placed widget id of this provider; the id
     * array is empty when none are placed.
     */
    private fun sendWidgetUpdate(widgetClass: Class<*>) {
        val intent = Intent(this, widgetClass)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = AppWidgetManager.getInstance(application)
            .getAppWidgetIds(ComponentName(application, widgetClass))
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        sendBroadcast(intent)
    }

    private fun updateAllWidgets() {
        sendWidgetUpdate(NewsWidgetProvider::class.java)
        sendWidgetUpdate(CountdownWidgetProvider::class.java)
        sendWidgetUpdate(SmallNewsWidgetProvider::class.java)
    }

    /**
     * Calendar tracking is left to the fragment found in the container, and it happens only when
     * that fragment is a CalendarFragment.
     */
    private fun trackPageView(page: NavigationTarget) {
        when (page) {
            NavigationTarget.NEWS -> {
                analyticsManager.logScreenView("news")
            }
            NavigationTarget.CALENDAR -> {
                val calendarFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (calendarFragment is CalendarFragment) {
                    calendarFragment.trackCurrentPage()
                }
            }
            NavigationTarget.TRAVEL -> {
                analyticsManager.logScreenView("travel")
            }
            NavigationTarget.SHOP -> {
                analyticsManager.logScreenView("shop")
            }
            NavigationTarget.TICKETS -> {
                analyticsManager.logScreenView("tickets")
            }
        }
    }

    private fun setDisplayInsets(insets: DisplayInsets) {
        binding.tabLayout.apply {
            // The cast requires the tab bar's parent to give MarginLayoutParams; assigning the
            // params back triggers a new layout so the margin applies.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = insets.bottom
            layoutParams = params
        }
    }

    /**
     * Tab order follows enum declaration order, and each tab's tag holds its NavigationTarget,
     * which onTabSelected reads back.
     */
    private fun setTabs(travelTabEnabled: Boolean) {
        menuItems = if (travelTabEnabled) {
            NavigationTarget.values().asList()
        } else {
            NavigationTarget.values().filter {
                it != NavigationTarget.TRAVEL
            }
        }

        binding.tabLayout.removeAllTabs()
        menuItems?.forEach {
            binding.tabLayout.addTab(binding.tabLayout.newTab().apply {
                setText(languageManager.translate(it.tabName))
                setIcon(it.iconRes)
                setTag(it)
            })
        }
        updateShortcuts()
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun updateShortcuts() {
        // ShortcutManager exists only from API 25, so older devices return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) return

        val shortcutManager = getSystemService(ShortcutManager::class.java)

        val shortcuts = arrayListOf<ShortcutInfo>()

        menuItems?.withIndex()?.forEach {
            val item = it.value
            // Pages with no roundIconRes get no shortcut. The shortcut id is the menu index, so
            // when TRAVEL is removed, every page after it gets an id one lower.
            val resource = item.roundIconRes ?: return@forEach
            shortcuts.add(
                ShortcutInfo.Builder(this, it.index.toString())
                    .setShortLabel(languageManager.translate(item.tabName))
                .setLongLabel(languageManager.translate(item.tabName))
                    .setIcon(Icon.createWithResource(this, resource))
                    .setIntent(MainActivity.createIntent(this, item).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    .build()
            )
        }

        // The setter replaces the whole dynamic shortcut list, and a null manager leaves the
        // shortcuts untouched.
        shortcutManager?.dynamicShortcuts = shortcuts
    }

    /**
     * This is the only place the selection listener is added; loadConfig calls setTabs directly.
     */
    private fun setupTabs(config: Config) {
        setTabs(config.travelTabEnabled)
        binding.tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val page = tab.tag as NavigationTarget
                trackPageView(page)
                showPage(page)
            }
        })
    }

    /**
     * If the tab is not already selected, select() fires onTabSelected, which tracks the view and
     * calls showPage again. That second pass finds the tab selected and repeats the replace with
     * the same cached fragment.
     */
    private fun showPage(page: NavigationTarget) {
        binding.tabLayout.getTabAt(indexOfPage(page))?.select()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, getFragment(page)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit()
    }

    /**
     * Only the page extra is read here. super.onNewIntent does not replace getIntent(), so showUi
     * keeps the original intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("INTENT_OPEN_PAGE_KEY")?.let {
            showPage(NavigationTarget.valueOf(it))
        }
    }

    /**
     * setupTabs must run before showPage, so that indexOfPage finds menuItems and the listener is
     * in place. The let block returns Unit, which is non-null, so run executes only when the extra
     * is absent.
     */
    private fun showUi(config: Config) {
        subscribeToData()
        setupTabs(config)
        intent.getStringExtra("INTENT_OPEN_PAGE_KEY")?.let {
            showPage(NavigationTarget.valueOf(it))
        } ?: run {
            showPage(NavigationTarget.NEWS)
        }
        // The detail screen opens on top once the main page has been chosen.
        if (intent.hasExtra("contentitem")) {
            val newsItem = intent.getParcelableExtra<ContentItem>("contentitem")
            startActivity(NewsDetailActivity.newIntent(this, newsItem, false))
        }

        // Widgets are refreshed only after a config has loaded.
        updateAllWidgets()
        // The config has brought the translations the channel names need, and the language key.
        FirebaseMessagingService.createNotificationChannel(this, languageManager)
        // The config has brought the translations the channel names need.
        NotificationActivity.createNotificationChannel(this, languageManager)
        if (NotificationPrefs.isGeneralNotificationsEnabled()) FirebaseMessagingService.subscribe(null)
    }

    override fun onResume() {
        super.onResume()
        // The position is -1 before any tab exists, for example while the config is still loading;
        // tracking is skipped then.
        binding.tabLayout.selectedTabPosition.takeIf { it != -1 }?.let { index ->
            menuItems?.get(index)?.let { page ->
                trackPageView(page)
            }
        }
    }

    /**
     * Only NewsFragment passes back to the system. Other pages return to NEWS, and ShopFragment
     * first gets the chance to consume the press.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

        if (currentFragment is ShopFragment) {
            // Check if shop fragment can handle the back press
            if (!currentFragment.handleBackPress()) {
                showPage(NavigationTarget.NEWS)
            }
        } else if (currentFragment is NewsFragment) {
            super.onBackPressed()
        } else {
            showPage(NavigationTarget.NEWS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request code 1 reloads the config.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadConfig()
        }
    }

    override fun onDestroy() {
        // Disposed before super so that no Rx callback touches views after destruction.
        disposables.dispose()
        super.onDestroy()
    }
}
