/*
 * Serializable data for one grandstand at a race; stands sharing a codeName are grouped into one
 * track entry.
 */
package com.valraro.verstappen.pojo

import java.io.Serializable

data class RaceStand (
        val codeName: String,
        val trackImage: String,
        val title: String,
        val flag: String,
        val startDate: Long,
        val endDate: Long,
        val grandstandTitle: String,
        val trackInfo: List<TravelFaqItem>
) : Serializable
