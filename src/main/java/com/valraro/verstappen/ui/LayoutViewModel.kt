package com.valraro.verstappen.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import c.h.m.b0

class LayoutViewModel : ViewModel() {
    private val insetsData = MutableLiveData<DisplayInsets>()
    val insets: LiveData<DisplayInsets> = insetsData

    private val languageData = MutableLiveData<String>()
    val language: LiveData<String> = languageData

    /**
     * The values are passed to DisplayInsets in the order h, f, g, e, and reordering them changes
     * which field each observer reads.
     */
    fun updateInsets(inset: b0) {
        insetsData.k(DisplayInsets(inset.h(), inset.f(), inset.g(), inset.e()))
    }

    fun updateLanguage(newLanguage: String) {
        languageData.k(newLanguage)
    }

}
