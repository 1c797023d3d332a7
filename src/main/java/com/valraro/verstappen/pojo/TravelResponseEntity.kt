/*
 * Flat, ungrouped list of stands plus the tab image; TravelResponseEntityMapper groups it.
 */
package com.valraro.verstappen.pojo

data class TravelResponseEntity(
        val travel: List<RaceStand>,
        val travelTabImage: String
)
