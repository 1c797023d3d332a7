/*
 * Titled FAQ entry whose body is an ordered list of typed content items.
 */
package com.valraro.verstappen.pojo

import java.io.Serializable

data class TravelFaqItem(
        val title: String,
        val content: List<TravelFaqItemContentItem>
) : Serializable
