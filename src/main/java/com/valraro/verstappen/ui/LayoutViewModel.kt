package com.valraro.verstappen.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.core.view.WindowInsetsCompat

class LayoutViewModel : ViewModel() {
    private val insetsData = MutableLiveData<DisplayInsets>()
    val insets: LiveData<DisplayInsets> = insetsData

    private val languageData = MutableLiveData<String>()
    val language: LiveData<String> = languageData

    /**
     * The values are passed to DisplayInsets in the order top, left, right, bottom, and reordering
     * them changes which field each observer reads.
     */
    fun updateInsets(inset: WindowInsetsCompat) {
        insetsData.setValue(DisplayInsets(inset.systemWindowInsetTop, inset.systemWindowInsetLeft, inset.systemWindowInsetRight, inset.systemWindowInsetBottom))
    }

    fun updateLanguage(newLanguage: String) {
        languageData.setValue(newLanguage)
    }

}
