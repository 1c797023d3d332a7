/*
 * Unchecked exception describing a failed Retrofit call, built through three factory methods, one
 * for each ErrorKind. Being a RuntimeException, it can be emitted from Rx operators without throws
 * clauses.
 */
package com.valraro.verstappen.network;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NetworkException extends RuntimeException {

	public static NetworkException httpError(String url, Response response, Retrofit retrofit) {
		// The message is the status code followed by the reason phrase; for example, code 404 with
		// message "Not Found" gives "404 Not Found".
		String message = response.code() + " " + response.message();
		return new NetworkException(message, url, response, ErrorKind.HTTP, null, retrofit);
	}

	public static NetworkException networkError(IOException exception) {
		return new NetworkException(exception.getMessage(), null, null, ErrorKind.NETWORK, exception, null);
	}

	public static NetworkException unexpectedError(Throwable exception) {
		return new NetworkException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED, exception, null);
	}

	NetworkException(String message, String url, Response response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
		super(message, exception);
	}

	public enum ErrorKind {
		NETWORK,
		HTTP,
		UNEXPECTED
	}
}
