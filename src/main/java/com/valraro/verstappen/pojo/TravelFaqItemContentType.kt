/*
 * Distinguishes text content from image content in a TravelFaqItemContentItem.
 */
package com.valraro.verstappen.pojo

enum class TravelFaqItemContentType {
    text,
    image
}
