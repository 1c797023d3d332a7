package com.valraro.verstappen.ui.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.network.OfflineRepository
import com.valraro.verstappen.pojo.CalendarResponse

class CalendarViewModel(private val dataRepository: OfflineRepository) : ViewModel() {

    private val disposables = f.a.y.a()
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
        disposables.d()
        super.onCleared()
    }

    fun loadCalendar() {
        // The previous error is cleared even when the reload below is skipped.
        errorData.k(null)

        // Skip reloading when the calendar is already loaded for the current language
        if (loadedLanguage == NotificationPrefs.getLanguageKey()) return

        val newLanguage = NotificationPrefs.getLanguageKey()
        val disposable = dataRepository.getCalendarFeed(newLanguage)
                .observeOn(f.a.x.b.a.a())
                .subscribeOn(f.a.g0.a.b())
                .subscribe({
                    // The language is recorded only on success, so after a failure the next call
                    // tries again. The key is read again here, so this is the language current at
                    // completion rather than the one requested.
                    loadedLanguage = NotificationPrefs.getLanguageKey()
                    calendarData.k(it)
                }, { throwable ->
                    errorData.k(throwable)
                })
        // Adds the subscription to the composite that onCleared disposes.
        f.a.f0.a.a(disposable, disposables)
    }

}
