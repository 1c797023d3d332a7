package com.valraro.verstappen.api;

import com.valraro.verstappen.pojo.CalendarResponse;
import com.valraro.verstappen.pojo.Config;
import com.valraro.verstappen.pojo.ContentItem;
import com.valraro.verstappen.pojo.MenuSection;
import com.valraro.verstappen.pojo.RankingResponse;
import com.valraro.verstappen.pojo.TravelResponseEntity;

import f.a.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArticleRepository {

    /**
     * Every endpoint carries AUTH: true, so ContentDataSource signs each request. Adding TOKEN:
     * true would also put the stored auth token into the signature and header.
     */
    @GET("v1/{language}/calendar?version=2")
    @Headers("AUTH: true")
    l_2<CalendarResponse> getCalendar(@Path("language") String language);

    @GET("v1/{language}/news")
    @Headers("AUTH: true")
    l_2<ArrayList<ContentItem>> getNews(@Path("language") String language, @Query("page") int page);

    /**
     * This uses the same path as getNews. The server tells the two apart only by whether id or
     * page is sent.
     */
    @GET("v1/{language}/news")
    @Headers("AUTH: true")
    l_2<ContentItem> getNewsItem(@Path("language") String language, @Query("id") String articleId);

    /**
     * Wrapped in Response so the caller gets the status and headers as well as the body.
     */
    @GET("v1/init/android?appversion=3076")
    @Headers("AUTH: true")
    l_2<Response<Config>> getConfig();

    @GET("v1/{language}/calendar/detail")
    @Headers("AUTH: true")
    l_2<RankingResponse> getCalendarDetail(@Path("language") String language, @Query("codeName") String code, @Query("year") int year);

    @GET("v1/{language}/ls/android")
    @Headers("AUTH: true")
    l_2<Map<String, String>> getLiveStatus(@Path("language") String language);

    @GET("v1/{language}/more?options=travel")
    @Headers("AUTH: true")
    l_2<TravelResponseEntity> getTravelMore(@Path("language") String language);

    @GET("v1/{language}/more")
    @Headers("AUTH: true")
    l_2<List<MenuSection>> getMenu(@Path("language") String language, @Query("options") String options);

}
