/*
 * Loads travel data from the OfflineRepository and exposes it as three LiveData values: the
 * response, the last error and a loading flag. Each load clears the error, raises the loading
 * flag, runs the repository call on the io scheduler and delivers on the main thread. Every
 * subscription goes into one CompositeDisposable, which onCleared disposes.
 */
package com.valraro.verstappen.ui.travel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.pojo.TravelResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class TravelViewModel(private val dataRepository: OfflineRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val travelResponseData = MutableLiveData<TravelResponse>()
    val travelResponse: LiveData<TravelResponse> = travelResponseData

    private val errorData = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = errorData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData

    /**
     * Loading starts when the view model is created; retry loads again in the current language.
     */
    init {
        loadTravelInfo()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun retry() {
        loadTravelInfo()
    }

    /**
     * Both the constructor and retry call this, and it must run on the main thread because it sets
     * LiveData with value rather than postValue.
     */
    private fun loadTravelInfo() {
        // The previous error is cleared so the error layout hides while loading again.
        errorData.value = null
        loadingData.value = true
        dataRepository.getTravelInfo()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                // doFinally runs after success, after an error and on disposal, so loading drops
                // back to false in every case.
                loadingData.value = false
            }
            .subscribe({
                // Assigning value directly works here because observeOn has already moved delivery
                // to the main thread.
                travelResponseData.value = it
            }, { throwable ->
                errorData.value = throwable
            })
            .addTo(disposables)
    }
}
