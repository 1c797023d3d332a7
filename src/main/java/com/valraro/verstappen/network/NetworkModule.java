/*
 * Builds the networking stack. It makes a Gson with a fixed date pattern and an OkHttpClient that
 * runs the server clock as an interceptor. It joins both in a Retrofit that uses the
 * error-wrapping call adapter, and creates the ArticleRepository API from that Retrofit.
 */
package com.valraro.verstappen.network;

import com.valraro.verstappen.App;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.api.ContentDataSource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

	protected ArticleRepository createConfigApi(Retrofit retrofit) {
		return retrofit.create(ArticleRepository.class);
	}

	protected ContentDataSource createServerClock() {
		return new ContentDataSource();
	}

	protected Gson createGson() {
		GsonBuilder gsonBuilder =  new GsonBuilder();
		// The pattern has no zone, so parsed dates are read in the default time zone.
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return gsonBuilder.create();
	}

	protected OkHttpClient createOkHttpClient(App app, ContentDataSource serverClock) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		builder.interceptors().add(serverClock);

		return builder.build();
	}

	protected Retrofit createRetrofit(Gson gson, OkHttpClient okHttpClient) {
		// When the verstappen.baseUrl system property is set, it replaces the default base URL.
		return new Retrofit.Builder()
			.baseUrl(System.getProperty("verstappen.baseUrl", "https://app-api.example/"))
			.addConverterFactory(GsonConverterFactory.create(gson))
			.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create())
			.client(okHttpClient)
			.build();
	}
}
