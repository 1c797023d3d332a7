/*
 * Turns the flat stand list into one TravelTrackInfo per codeName; the tab image passes through
 * unchanged.
 */
package com.valraro.verstappen.pojo

object TravelResponseEntityMapper {

    fun map(entity: TravelResponseEntity): TravelResponse {

        // Group stands by track code name, keeping the original order
        val map = mutableMapOf<String, MutableList<RaceStand>>()
        // mutableMapOf keeps insertion order, so codes A, B, A yield tracks [A: two stands], [B];
        // empty input yields no races.
        entity.travel
            .forEach {
                if (map.containsKey(it.codeName)) {
                    map[it.codeName]?.add(it)
                } else {
                    map[it.codeName] = mutableListOf(it)
                }
            }

        return TravelResponse(
            races = map.values.map { TravelTrackInfo(it) },
            travelTabImage = entity.travelTabImage
        )
    }
}
