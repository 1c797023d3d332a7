/*
 * Fetches calendar, config, menu, newsfeed and travel data from the api, and falls back to the
 * last stored copy when a request fails. Stored copies are JSON strings in a private
 * SharedPreferences file. Each getter builds the same chain: the value from the network is saved
 * under its own key, and on error the saved copy is emitted instead, or the error is passed on if
 * nothing is saved. Every result except config, whether fresh or restored, then goes to
 * ImageCacher so its images are preloaded. All saved data is wiped whenever the stored version
 * string differs from VERSION_CODE.
 */
package com.valraro.verstappen.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valraro.verstappen.NotificationPrefs
import com.valraro.verstappen.api.ArticleRepository
import com.valraro.verstappen.pojo.CalendarResponse
import com.valraro.verstappen.pojo.Config
import com.valraro.verstappen.pojo.ContentItem
import com.valraro.verstappen.pojo.MenuSection
import com.valraro.verstappen.pojo.TravelResponse
import com.valraro.verstappen.pojo.TravelResponseEntityMapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class OfflineRepository(private val api: ArticleRepository,
                        private val gson: Gson,
                        context: Context,
                        private val imageCacher: ImageCacher) {

  companion object {
    const val VERSION_CODE = "3.0.0"
  }

  /**
   * Holds one JSON string per feed under calendarFeed, config, options, newsfeed and travel, plus
   * the versionCode marker.
   */
  private val prefs = context.getSharedPreferences("offline prefs repository", Context.MODE_PRIVATE)

  /**
   * This runs on every construction, so the getters never read back data saved under a different
   * VERSION_CODE.
   */
  init {
    clearIfVersionChanged()
  }

  private fun clearIfVersionChanged(force: Boolean = false) {
    // For example, a stored versionCode of "2.0.0", or none at all, differs from "3.0.0", so every
    // key is removed; with force the keys are removed regardless.
    if (force || prefs.getString("versionCode", null) != VERSION_CODE) {
      prefs.edit().clear().apply()
    }

    // The version is written after the clear so the next check matches. Both edits target the same
    // preferences, and the clear is applied first.
    prefs.edit().putString("versionCode", VERSION_CODE).apply()
  }

  fun clearCache() {
    clearIfVersionChanged(force = true)
  }

  fun getCalendarFeed(language: String): Observable<CalendarResponse> {

    // Because observeOn comes before subscribeOn, the request runs on io while the doOnNext writes
    // and the fallback below run on the main thread.
    val zipped: Observable<CalendarResponse> = api.getCalendar(language)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    // The local TypeToken subclass keeps the full type at runtime so Gson can rebuild the stored
    // JSON, which matters for the generic list types below.
    class Type : TypeToken<CalendarResponse>()

    val type = Type().type

    // The write happens before the fallback step, so a failed request leaves the previous copy
    // untouched. The image doOnNext comes after the fallback, so restored data is preloaded too.
    return zipped.doOnNext { gson.toJson(it).apply() { prefs.edit().putString("calendarFeed", this).apply() } }
        .onErrorResumeNext(Function {
          // if the prefs doesn't even contain the Calendar object, then the error will be passed to subscribers
          if (prefs.contains("calendarFeed")) {
            Observable.just(gson.fromJson<CalendarResponse>(prefs.getString("calendarFeed", null), type))
          } else {
            Observable.error(it)
          }
        }).doOnNext(ActionConsumer(CalendarCacheFunction(imageCacher)))
  }

  fun getConfig(): Observable<Response<Config>> {

    val zipped: Observable<Response<Config>> = api.getConfig()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    class Type : TypeToken<Config>()

    val type = Type().type

    return zipped.doOnNext {
          val config = it.body()
          // A non-successful response or an empty body becomes an error here, so it reaches the
          // fallback instead of being stored.
          if (!it.isSuccessful || config == null) {
            throw IllegalStateException("Call was not successful")
          }
          gson.toJson(config).apply() { prefs.edit().putString("config", this).apply() }
        }
        .onErrorResumeNext(Function {
          // if the prefs doesn't even contain the config object, then the error will be passed to subscribers
          if (prefs.contains("config")) {
            // The restored config is wrapped in Response.success so subscribers get the same type
            // as from the network.
            Observable.just(Response.success(gson.fromJson<Config>(prefs.getString("config", null), type)))
          } else {
            Observable.error(it)
          }
        })
  }

  fun getMoreMenu(languageKey: String, options: String): Observable<List<MenuSection>> {
    val zipped: Observable<List<MenuSection>> = api.getMenu(languageKey, options)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    class Type : TypeToken<ArrayList<MenuSection>>()

    val type = Type().type

    return zipped.doOnNext { gson.toJson(it).apply() { prefs.edit().putString("options", this).apply() } }
        .onErrorResumeNext(Function {
          if (prefs.contains("options")) {
            Observable.just(gson.fromJson<ArrayList<MenuSection>>(prefs.getString("options", null), type))
          } else {
            Observable.error(it)
          }
        }).doOnNext(ActionConsumer(MenuCacheFunction(imageCacher)))
  }

  fun getNewsfeed(languageKey: String, page: Int): Observable<ArrayList<ContentItem>> {
    var zipped: Observable<ArrayList<ContentItem>> = api.getNews(languageKey, page)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

    // only the first page is cached for offline use
    if (page == 0) {
      class Type : TypeToken<ArrayList<ContentItem>>()

      val type = Type().type

      zipped = zipped.doOnNext { gson.toJson(it).apply() { prefs.edit().putString("newsfeed", this).apply() } }
          .onErrorResumeNext(Function {
            if (prefs.contains("newsfeed")) {
              Observable.just(gson.fromJson<ArrayList<ContentItem>>(prefs.getString("newsfeed", null), type))
            } else {
              Observable.error(it)
            }
          }).doOnNext(ActionConsumer(ContentCacheFunction(imageCacher)))
    }

    // Any other page returns the plain api stream: nothing is stored, errors are not replaced and
    // no images are preloaded.
    return zipped
  }

  fun getTravelInfo(): Observable<TravelResponse> {
    val langKey = NotificationPrefs.getLanguageKey()
    val zipped: Observable<TravelResponse> = api.getTravelMore(langKey)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .map(LambdaFunction(TravelResponseEntityMapper::map))

    class Type : TypeToken<TravelResponse>()

    val type = Type().type

    return zipped.doOnNext { gson.toJson(it).apply() { prefs.edit().putString("travel", this).apply() } }
        .onErrorResumeNext(Function {
          if (prefs.contains("travel")) {
            Observable.just(gson.fromJson<TravelResponse>(prefs.getString("travel", null), type))
          } else {
            Observable.error(it)
          }
        }).doOnNext(ActionConsumer(TravelCacheFunction(imageCacher)))
  }

  /**
   * Each of these classes is a function type that only forwards its argument to the matching
   * ImageCacher overload; ActionConsumer turns it into a doOnNext consumer.
   */
  private class CalendarCacheFunction(private val imageCacher: ImageCacher) : (CalendarResponse) -> Unit {

    override fun invoke(p1: CalendarResponse) {
      cacheCalendar(p1);
    }

    fun cacheCalendar(calendar: CalendarResponse) {
      imageCacher.cacheImages(calendar)
    }
  }

  private class ContentCacheFunction(
      private val imageCacher: ImageCacher) : (ArrayList<ContentItem>) -> Unit {

    override fun invoke(p1: ArrayList<ContentItem>) {
      cacheContent(p1)
    }

    private fun cacheContent(content: ArrayList<ContentItem>) {
      imageCacher.cacheImages(content)
    }
  }

  private class MenuCacheFunction(
      private val imageCacher: ImageCacher) : (List<MenuSection>) -> Unit {

    override fun invoke(menu: List<MenuSection>) {
      cacheMenu(menu)
    }

    private fun cacheMenu(menu: List<MenuSection>) {
      imageCacher.cacheImages(menu)
    }
  }

  private class TravelCacheFunction(
      private val imageCacher: ImageCacher) : (TravelResponse) -> Unit {

    override fun invoke(p1: TravelResponse) {
      cacheTravel(p1)
    }

    private fun cacheTravel(travel: TravelResponse) {
      imageCacher.cacheImages(travel)
    }
  }
}
