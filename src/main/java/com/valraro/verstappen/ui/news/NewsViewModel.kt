/*
 * Backs the news screen with a paged feed, a config load and a menu load, all exposed as LiveData.
 * Construction starts the config load; success loads the menu and emits refreshEvent, while
 * failure publishes error and clears loading. The load-state streams follow whichever data source
 * the factory created last. The cached language key decides whether a language change triggers
 * reloadContent.
 */
package com.valraro.verstappen.ui.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.Config
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.config.ConfigRepository
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.pojo.ContentItem
import com.valraro.verstappen.pojo.MenuSection
import com.valraro.verstappen.ui.news.datasource.ContentDataSourceFactory
import com.valraro.verstappen.ui.news.datasource.LoadState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

class NewsViewModel(private val dataRepository: OfflineRepository,
                    private val configRepository: ConfigRepository) : ViewModel() {
    /**
     * Runs retried loads off the main thread; shut down in onCleared.
     */
    private val networkExecutor = Executors.newFixedThreadPool(5)
    private val sourceFactory = ContentDataSourceFactory(dataRepository, networkExecutor)
    /**
     * Language key the current content was loaded for; only reloadContent updates it, so
     * onLanguageChanged can detect a change.
     */
    private var languageKey: String = NotificationPrefs.getLanguageKey()
    /**
     * Page size 20 without placeholders; the data source does not pass requested sizes to the
     * repository, so each page holds whatever the repository returns.
     */
    val pagedList: LiveData<PagedList<ContentItem>> =
        sourceFactory.toLiveData(Config(pageSize = 20, enablePlaceholders = false))
    /**
     * switchMap rebinds to each new source that create posts, so observers need not resubscribe
     * after an invalidation.
     */
    val networkState: LiveData<LoadState> = Transformations.switchMap(sourceFactory.sourceLiveData) { it.getNetworkState() }
    val initialLoadingState: LiveData<LoadState> = Transformations.switchMap(sourceFactory.sourceLiveData) { it.getInitialLoading() }

    private val disposables = CompositeDisposable()

    private val _loadingData = MutableLiveData<Boolean>()
    private val _errorData = MutableLiveData<Throwable?>()
    private val _refreshData = MutableLiveData<Unit>()
    private val _menuData = MutableLiveData<List<MenuSection>>()
    private val _menuErrorData = MutableLiveData<Throwable>()

    val loading: LiveData<Boolean> = _loadingData
    val error: LiveData<Throwable?> = _errorData
    val refreshEvent: LiveData<Unit> = _refreshData
    val menu: LiveData<List<MenuSection>> = _menuData
    val menuError: LiveData<Throwable> = _menuErrorData

    init {
        // Gives observers an empty menu before the first menu load finishes.
        _menuData.postValue(listOf())
        ensureValidConfig()
    }

    override fun onCleared() {
        disposables.dispose()
        // Cancels the current source's pending page requests, which are tracked apart from this
        // view model's disposables.
        sourceFactory.sourceLiveData.value?.dispose()
        networkExecutor.shutdown()
    }

    fun onLanguageChanged() {
        if (NotificationPrefs.getLanguageKey() != languageKey)
            reloadContent()
    }

    fun ensureValidConfig() {
        _loadingData.postValue(true)
        // Clears a previous failure so a new attempt starts with no error shown.
        _errorData.postValue(null)
        configRepository.loadConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    _loadingData.postValue(false)
                    onConfigLoaded()
                },
                {
                    _loadingData.postValue(false)
                    _errorData.postValue(it)
                })
            .addTo(disposables)
    }

    private fun loadMenu() {
        val languageKey = NotificationPrefs.getLanguageKey()
        dataRepository.getMoreMenu(languageKey, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    _menuData.postValue(it)
                },
                {
                    _menuErrorData.postValue(it)
                })
            .addTo(disposables)
    }

    /**
     * Runs only after a successful config load, so the menu and the refresh event never precede a
     * valid config.
     */
    fun onConfigLoaded() {
        loadMenu()
        _refreshData.postValue(Unit)
    }

    fun reloadContent() {
        languageKey = NotificationPrefs.getLanguageKey()
        // Invalidating makes the paging library call create again, which posts a new source and
        // restarts from page 0 with the current language key.
        sourceFactory.sourceLiveData.value?.invalidate()
        loadMenu()
    }

    /**
     * Re-runs the last failed page load, if any; does nothing when the last load succeeded.
     */
    fun retry() {
        sourceFactory.sourceLiveData.value?.retry()
    }
}
