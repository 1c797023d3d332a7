/*
 * Declares a Retrofit service for a versioned, language-scoped REST API. Each method maps to one
 * GET endpoint and returns an RxJava Observable that emits the parsed response. Every method
 * carries the "AUTH: true" header, which ContentDataSource reads to decide whether to sign the
 * request.
 */
package com.valraro.verstappen.api;

import com.valraro.verstappen.pojo.CalendarResponse;
import com.valraro.verstappen.pojo.Config;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.pojo.MenuSection;
import com.valraro.verstappen.pojo.RankingResponse;
import com.valraro.verstappen.pojo.TravelResponseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArticleRepository {

    @GET("v1/{language}/calendar?version=2")
    @Headers("AUTH: true")
    Observable<CalendarResponse> getCalendar(@Path("language") String language);

    @GET("v1/{language}/news")
    @Headers("AUTH: true")
    Observable<ArrayList<ContentItem>> getNews(@Path("language") String language, @Query("page") int page);

    /**
     * Uses the same path as getNews, but passes an id query parameter and expects a single item
     * instead of a list.
     */
    @GET("v1/{language}/news")
    @Headers("AUTH: true")
    Observable<ContentItem> getNewsItem(@Path("language") String language, @Query("id") String articleId);

    /**
     * Wraps the body in a Retrofit Response so callers can read the HTTP status and headers along
     * with the Config.
     */
    @GET("v1/init/android?appversion=3076")
    @Headers("AUTH: true")
    Observable<Response<Config>> getConfig();

    @GET("v1/{language}/calendar/detail")
    @Headers("AUTH: true")
    Observable<RankingResponse> getCalendarDetail(@Path("language") String language, @Query("codeName") String code, @Query("year") int year);

    @GET("v1/{language}/ls/android")
    @Headers("AUTH: true")
    Observable<Map<String, String>> getLiveStatus(@Path("language") String language);

    @GET("v1/{language}/more?options=travel")
    @Headers("AUTH: true")
    Observable<TravelResponseEntity> getTravelMore(@Path("language") String language);

    @GET("v1/{language}/more")
    @Headers("AUTH: true")
    Observable<List<MenuSection>> getMenu(@Path("language") String language, @Query("options") String options);

}
