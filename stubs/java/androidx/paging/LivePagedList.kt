// Stands in for the toLiveData(config) extension of paging's ktx artifact (paging-runtime-ktx 2.x),
// which is not served; it builds the LiveData with the served paging-runtime 2.1.2
// LivePagedListBuilder.
@file:JvmName("LivePagedListKt")

package androidx.paging

import androidx.lifecycle.LiveData

/**
 * Returns a LiveData of PagedLists, each loaded from a DataSource this factory creates; a new list
 * comes after each invalidate of the current source.
 */
fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(config: PagedList.Config): LiveData<PagedList<Value>> {
    return LivePagedListBuilder(this, config).build()
}
