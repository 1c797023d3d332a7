/*
 * Walks the calendar, content, menu and travel response objects and asks Glide to preload every
 * image they reference, so the pictures sit in Glide's cache before a screen shows them. Each
 * overload starts one Glide request per URL using the stored context. None of them waits for the
 * loads or reports their results.
 */
package com.valraro.verstappen.network

import android.content.Context
import com.bumptech.glide.Glide
import com.valraro.verstappen.pojo.CalendarResponse
import com.valraro.verstappen.pojo.ContentItem
import com.valraro.verstappen.pojo.MenuSection
import com.valraro.verstappen.pojo.TravelFaqItemContentType
import com.valraro.verstappen.pojo.TravelResponse

class ImageCacher(private val context: Context) {

  fun cacheImages(travel: TravelResponse) {
    Glide.with(context).load(travel.travelTabImage).preload()

    travel.races.forEach {
      it.stands.forEach {
        Glide.with(context).load(it.trackImage).preload()

        it.trackInfo.forEach {
          it.content.forEach {
            // Only content entries whose type is image are preloaded, with their value used as the
            // load source.
            if (it.type == TravelFaqItemContentType.image) {
              Glide.with(context).load(it.value).preload()
            }
          }
        }
      }
    }
  }

  fun cacheImages(content: ArrayList<ContentItem>) {
    content.forEach { item ->
      Glide.with(context).load(item.image).preload()
    }
  }

  fun cacheImages(menu: List<MenuSection>) {
    menu.forEach {
      it.items.forEach {
        Glide.with(context).load(it.iconUrl).preload()
      }
    }
  }

  fun cacheImages(calendar: CalendarResponse) {
    calendar.calendar.forEach {
      Glide.with(context).load(it.image).preload()
      // Each calendar entry starts three loads: its own image, its race info image and its flag.
      Glide.with(context).load(it.raceInfo.image).preload()
      Glide.with(context).load(it.flag).preload()
    }
    calendar.tires.forEach {
      Glide.with(context).load(it.image).preload()
    }
  }
}
