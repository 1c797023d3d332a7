// Stands in for the Config(...) builder function of paging's ktx artifact (paging-common-ktx 2.x),
// which is not served; PagedList.Config.Builder comes from the served paging-common 2.1.2.
@file:JvmName("PagedListConfigKt")

package androidx.paging

import androidx.paging.PagedList

/**
 * Returns a [PagedList.Config] with specified parameters
 */
fun Config(pageSize: Int,
      initialLoadSizeHint: Int = pageSize,
      enablePlaceholders: Boolean = true,
      prefetchDistance: Int = pageSize * 3,
      maxSize: Int = Integer.MAX_VALUE): PagedList.Config {

    // Defaults prefetch three pages ahead, e.g. pageSize 20 gives a prefetch distance of 60, and
    // maxSize Integer.MAX_VALUE means pages are never dropped.
    val builder = PagedList.Config.Builder()
    builder.setPageSize(pageSize)
    builder.setInitialLoadSizeHint(initialLoadSizeHint)
    builder.setEnablePlaceholders(enablePlaceholders)
    builder.setPrefetchDistance(prefetchDistance)
    builder.setMaxSize(maxSize)
    return builder.build()
}
