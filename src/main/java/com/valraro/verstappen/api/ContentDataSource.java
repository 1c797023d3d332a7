/*
 * An OkHttp interceptor that adds a signature header to requests whose "AUTH" header is true and
 * passes all other requests through unchanged. For a signed request it gathers the GET query or
 * the POST form body into a key-sorted map. It hashes that map with the path, a fixed client name,
 * a constant, a timestamp and optionally the stored auth token, and sends the result as
 * X-Triple-Auth. The timestamp is corrected by serverTimeOffset, which stays zero until
 * setServerDate is called, so the device clock is used until then.
 */
package com.valraro.verstappen.api;

import android.text.TextUtils;

import com.valraro.verstappen.EncodedStrings;
import com.valraro.verstappen.NotificationPrefs;
import com.valraro.verstappen.livedata.DateUtils;
import com.valraro.verstappen.livedata.HashUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class ContentDataSource implements Interceptor {
    /**
     * Milliseconds by which the device clock runs ahead of the server. It is subtracted from
     * device time to get server time.
     */
    private long serverTimeOffset;

    /**
     * Writes the body into a buffer and parses it as form-encoded pairs. If the write fails, the
     * body is treated as empty and the result is an empty map. Pairs without '=' are skipped, and
     * a repeated key keeps its last value.
     */
    private Map<String, String> readBodyToMap(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        String postData;
        try {
            requestBody.writeTo(buffer);
            postData = buffer.readUtf8();
        } catch (IOException e) {
            timber.log.Timber.e(e, "convertBodyToMap IO exception");
            postData = "";
        }

        // A TreeMap keeps keys sorted, so the signature does not depend on the order in which
        // parameters were added.
        Map<String, String> bodyParams = new TreeMap<>();
        for (String param : postData.split("&")) {
            int pos = param.indexOf('=');
            if (pos == -1) {
                continue;
            }

            try {
                bodyParams.put(URLDecoder.decode(param.substring(0, pos), "UTF-8"), URLDecoder.decode(param.substring(pos + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.w("cannot decode parameter: %s", param);
            }
        }

        return bodyParams;
    }

    /**
     * Parses a query string the same way readBodyToMap parses a body. For example,
     * "page=2&id=a%20b" gives {id="a b", page="2"}.
     */
    private Map<String, String> parseQuery(String queryParams) {
        Map<String, String> query_pairs = new TreeMap<>();
        for (String pair : queryParams.split("&")) {
            int idx = pair.indexOf('=');
            if (idx == -1) {
                continue;
            }

            try {
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                        URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.w("cannot decode parameter: %s", pair);
            }
        }
        return query_pairs;
    }

    /**
     * Builds path.params.client.constant.timestamp[.token] and returns its SHA-256 as lowercase
     * hex. For example, "/v1/en/news" with page=2 gives
     * "/v1/en/news.page=2.exampleclient.<constant>.<ts>". With no params the segment is empty.
     */
    private String createSignature(Interceptor.Chain chain, Map<String, String> params,
                                   String timestamp, boolean useAuthToken) {

        StringBuilder hashBuilder = new StringBuilder();
        hashBuilder.append(chain.request().url().encodedPath());
        hashBuilder.append('.');
        if (params.size() > 0) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                hashBuilder.append(e.getKey());
                hashBuilder.append('=');
                hashBuilder.append(e.getValue());
                hashBuilder.append('&');
            }
            // Removes the '&' left after the last pair.
            hashBuilder.deleteCharAt(hashBuilder.length() - 1);
        }

        hashBuilder.append('.');
        hashBuilder.append("exampleclient");

        hashBuilder.append('.');
        hashBuilder.append(EncodedStrings.encodedValue);

        hashBuilder.append('.');
        hashBuilder.append(timestamp);

        if (useAuthToken) {
            String authToken = NotificationPrefs.getAuthToken();
            hashBuilder.append('.');
            hashBuilder.append(authToken);
        }

        String toSign = hashBuilder.toString();
        return HashUtils.hash(HashUtils.HashAlgorithm.SHA256, toSign).toLowerCase(Locale.getDefault());
    }

    private String currentTimestamp() {
        // Converts device time minus the offset into whole seconds since the epoch, truncating any
        // remainder.
        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - getServerTimeOffset()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder reqBuilder = chain.request().newBuilder();
        String timestamp = currentTimestamp();

        boolean useAuthToken = false;
        // parseBoolean returns false for a missing header, so unmarked requests skip signing.
        boolean useAuthSignature = Boolean.parseBoolean(chain.request().header("AUTH"));

        if (useAuthSignature) {
            Map<String, String> authParamsMap = new TreeMap<>();
            // Only a GET with a non-empty query or a POST with a body contributes parameters. Any
            // other request signs with an empty map.
            if ("GET".equals(chain.request().method()) && !TextUtils.isEmpty(chain.request().url().encodedQuery())) {
                authParamsMap = parseQuery(chain.request().url().encodedQuery());
            } else if ("POST".equals(chain.request().method()) && chain.request().body() != null) {
                authParamsMap = readBodyToMap(chain.request().body());
            }

            useAuthToken = Boolean.parseBoolean(chain.request().header("TOKEN"));
            String signature = createSignature(chain, authParamsMap, timestamp, useAuthToken);

            // The header value is signature-timestamp-client, followed by -token when the TOKEN
            // header is true.
            String authHeader = signature + "-" + timestamp + "-" + "exampleclient" + (useAuthToken ? "-" + NotificationPrefs.getAuthToken() : "");
            reqBuilder.addHeader("X-Triple-Auth", authHeader);
            return chain.proceed(reqBuilder.build());
        }

        return chain.proceed(chain.request());
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }

    /**
     * Stores device time minus the parsed server date; a null date leaves the offset as it was.
     * parseDate returns the current time for an unparsable string, which sets the offset to about
     * zero.
     */
    public void setServerDate(String date) {
        if (date == null) {
            return;
        }

        Date serverTimestamp = DateUtils.parseDate(date, Locale.ENGLISH);
        serverTimeOffset = (System.currentTimeMillis() - serverTimestamp.getTime());
    }
}
