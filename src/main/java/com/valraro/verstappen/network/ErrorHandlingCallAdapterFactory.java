/*
 * Wraps Retrofit's RxJava2 call adapter so that every error an adapted call emits reaches
 * subscribers as a NetworkException. get() asks the RxJava2 factory for a delegate and wraps it.
 * adapt() lets the delegate build the stream, then maps any error through asNetworkException,
 * which sorts failures into HTTP, network or unexpected kinds.
 */
package com.valraro.verstappen.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * A call adapter that converts errors raised in Retrofit to a {@link NetworkException}.
 */
class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

	/**
	 * Adapters from create() run the call synchronously on the subscribing thread, so any
	 * threading is left to subscribeOn at the call site.
	 */
	private final RxJava2CallAdapterFactory rxAdapterFactory = RxJava2CallAdapterFactory.create();

	private ErrorHandlingCallAdapterFactory() {
	}

	public static CallAdapter.Factory create() {
		return new ErrorHandlingCallAdapterFactory();
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
		// Every return type the RxJava2 factory adapts gets a wrapper; others go on to the next factory.
		CallAdapter<?, ?> delegate = rxAdapterFactory.get(returnType, annotations, retrofit);
		return delegate == null ? null : new ErrorHandlingCallAdapter(retrofit, delegate);
	}

	private static class ErrorHandlingCallAdapter implements CallAdapter {

		private final Retrofit retrofit;
		private final CallAdapter delegate;

		public ErrorHandlingCallAdapter(Retrofit retrofit,  CallAdapter delegate) {
			this.retrofit = retrofit;
			this.delegate = delegate;
		}

		@Override
		public Object adapt(Call call) {
			// The delegate's result is cast to Observable, so service methods using this adapter
			// are expected to return Observable. Emitted values pass through unchanged; only
			// errors are replaced.
			return ((Observable) delegate.adapt(call)).onErrorResumeNext(new Function<Throwable, ObservableSource>() {
				@Override public ObservableSource apply(Throwable throwable) {
					return Observable.error(asNetworkException(throwable));
				}
			});
		}

		@Override
		public Type responseType() {
			// Reporting the delegate's type keeps Retrofit converting the body to the type the
			// delegate expects.
			return delegate.responseType();
		}

		private NetworkException asNetworkException(Throwable exception) {
			// HttpException comes from a body-typed call that gets a non-2xx reply; its Response
			// supplies the request URL and the status.
			if (exception instanceof HttpException) {
				Response response = ((HttpException) exception).response();
				return NetworkException
					.httpError(response.raw().request().url().toString(), response, retrofit);
			}

			if (exception instanceof IOException) {
				return NetworkException.networkError((IOException) exception);
			}
			return NetworkException.unexpectedError(exception);
		}
	}
}
