/*
 * Travel data after grouping: one TravelTrackInfo per track code, plus the tab image.
 */
package com.valraro.verstappen.pojo

data class TravelResponse(
    val races: List<TravelTrackInfo>,
    val travelTabImage: String
)
