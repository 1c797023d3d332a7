/*
 * Builds a fresh ContentDataSource for each paging generation and publishes it via sourceLiveData
 * so callers can reach the current source.
 */
package com.valraro.verstappen.ui.news.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.pojo.ContentItem
import java.util.concurrent.Executor

class ContentDataSourceFactory(private val dataRepository: OfflineRepository,
                               private val networkExecutor: Executor) : DataSource.Factory<Int, ContentItem>() {
    val sourceLiveData = MutableLiveData<ContentDataSource>()

    override fun create(): DataSource<Int, ContentItem> {
        val source = ContentDataSource(dataRepository, networkExecutor)
        // postValue lands asynchronously, so sourceLiveData may briefly still hold the previous
        // source.
        sourceLiveData.postValue(source)
        return source
    }
}
