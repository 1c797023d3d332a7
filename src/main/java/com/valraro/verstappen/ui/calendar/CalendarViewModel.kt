package com.valraro.verstappen.ui.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.pojo.CalendarResponse
import io.reactivex.rxkotlin.addTo

class CalendarViewModel(private val dataRepository: OfflineRepository) : ViewModel() {

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val errorData = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = errorData

    private val calendarData = MutableLiveData<CalendarResponse>()
    val calendar: LiveData<CalendarResponse> = calendarData
    private var loadedLanguage: String? = null

    /**
     * Loading starts when the view model is created, so observers can receive a calendar without
     * anyone calling loadCalendar.
     */
    init {
        loadCalendar()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun loadCalendar() {
        // The previous error is cleared even when the reload below is skipped.
        errorData.setValue(null)

        // Skip reloading when the calendar is already loaded for the current language
        if (loadedLanguage == NotificationPrefs.getLanguageKey()) return

        val newLanguage = NotificationPrefs.getLanguageKey()
        val disposable = dataRepository.getCalendarFeed(newLanguage)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({
                    // The language is recorded only on success, so after a failure the next call
                    // tries again. It is the language requested, which the data is in.
                    loadedLanguage = newLanguage
                    calendarData.setValue(it)
                }, { throwable ->
                    errorData.setValue(throwable)
                })
        // Adds the subscription to the composite that onCleared disposes.
        disposable.addTo(disposables)
    }

}
