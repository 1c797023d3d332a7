/*
 * Loads the news feed page by page from the repository, keyed by page number from 0, in the
 * language currently set in preferences. Initial and later loads report progress through two
 * separate LiveData states. A failed load stores a closure that retry re-runs on the supplied
 * executor. Pending requests are collected so dispose can cancel them.
 */
package com.valraro.verstappen.ui.news.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.pojo.ContentItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/**
 * A page-keyed data source for the news feed; the key is the page number.
 */
class ContentDataSource(private val dataRepository: OfflineRepository,
                        private val retryExecutor: Executor) : PageKeyedDataSource<Int, ContentItem>() {
    private val networkState = MutableLiveData<LoadState>()
    private val initialLoading = MutableLiveData<LoadState>()
    /** keep a function reference for the retry event */
    private var retryAction: (() -> Any)? = null
    private val disposables = CompositeDisposable()

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ContentItem>) {
        // ignored, since we only ever append to our initial load
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ContentItem>) {
        networkState.postValue(LoadState.LOADING)
        disposables.add(
            dataRepository.getNewsfeed(NotificationPrefs.getLanguageKey(), params.key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        retryAction = null
                        // An empty page ends the feed: key 3 returning 10 items gives next key 4,
                        // while 0 items gives null and no further loadAfter.
                        callback.onResult(it, if (it.isNotEmpty()) params.key + 1 else null)
                        networkState.postValue(LoadState.LOADED)
                    },
                    {
                        // Captures the same params and callback so a retry requests the same page
                        // again.
                        retryAction = { loadAfter(params, callback) }
                        networkState.postValue(LoadState.FAILED)
                    }))
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ContentItem>) {
        initialLoading.postValue(LoadState.LOADING)
        disposables.add(
            dataRepository.getNewsfeed(NotificationPrefs.getLanguageKey(), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        retryAction = null
                        initialLoading.postValue(LoadState.LOADED)
                        // Position 0, total count equal to the list size, no previous key, next
                        // key 1; for example 20 items give a count of 20.
                        callback.onResult(it, 0, it.size, null, 1)
                    },
                    {
                        retryAction = { loadInitial(params, callback) }
                        initialLoading.postValue(LoadState.FAILED)
                    }))
    }

    fun dispose() {
        disposables.dispose()
    }

    fun getInitialLoading(): MutableLiveData<LoadState> = initialLoading

    fun getNetworkState(): MutableLiveData<LoadState> = networkState

    fun retry() {
        retryAction?.let {
            // Cleared before running so repeated retry calls don't start the same load twice; a
            // new failure sets it again.
            retryAction = null
            retryExecutor.execute { it.invoke() }
        }
    }
}
