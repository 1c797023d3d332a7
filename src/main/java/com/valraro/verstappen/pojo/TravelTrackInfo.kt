/*
 * All stands sharing one codeName, in their order in the source list.
 */
package com.valraro.verstappen.pojo

import java.io.Serializable

data class TravelTrackInfo(
        val stands: List<RaceStand>
) : Serializable
