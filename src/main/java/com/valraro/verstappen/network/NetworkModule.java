package com.valraro.verstappen.network;

import com.valraro.verstappen.App;
import com.valraro.verstappen.api.ArticleRepository;
import com.valraro.verstappen.api.ContentDataSource;

import d.b.b.f_2;

import i.x;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

	protected ArticleRepository createConfigApi(Retrofit retrofit) {
		return retrofit.create(ArticleRepository.class);
	}

	protected ContentDataSource createServerClock() {
		return new ContentDataSource();
	}

	protected f_2 createGson() {
		d.b.b.g_2 gsonBuilder =  new d.b.b.g_2();
		// The pattern has no zone offset and no fraction of a second.
		gsonBuilder.c("yyyy-MM-dd'T'HH:mm:ss");
		return gsonBuilder.b();
	}

	protected x createOkHttpClient(App app, ContentDataSource serverClock) {
		x.b_2 builder = new x.b_2();

		// ContentDataSource joins the client here. It shares state with ConfigRepository's
		// setServerDate calls only if both receive the same instance.
		builder.b().add(serverClock);

		return builder.a();
	}

	protected Retrofit createRetrofit(f_2 gson, x okHttpClient) {
		// Retrofit rejects a base URL without the trailing slash.
		return new Retrofit.Builder()
			.baseUrl("https://app-api.example/")
			.addConverterFactory(GsonConverterFactory.create(gson))
			.addCallAdapterFactory(ErrorHandlingCallAdapterFactory.create())
			.client(okHttpClient)
			.build();
	}
}
