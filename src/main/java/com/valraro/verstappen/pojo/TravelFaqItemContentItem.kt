/*
 * One piece of FAQ content; type tells whether value is text or image.
 */
package com.valraro.verstappen.pojo

import java.io.Serializable

data class TravelFaqItemContentItem (
        val type: TravelFaqItemContentType,
        val value: String
) : Serializable
