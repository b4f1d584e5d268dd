/*
 * Builds a Retrofit instance from hooks that subclasses fill in. getRetrofit creates a fresh
 * OkHttp client from createOkhttpClientBuilder, whose connect, read and write time-outs all use
 * getTimeOut in getTimeOutUnit. It then wraps that client in a Retrofit with the base URL, the
 * subclass's JSON converter and call adapters for both RxJava 1 and RxJava 2.
 */
package ms.frame.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Base of a Retrofit client: subclasses name the server, the time-out and the JSON converter and
 * may extend the OkHttp builder; this class puts them together.
 */
public abstract class MSApiClient {

    protected abstract String getBaseUrl();

    protected long getTimeOut() {
        // The number is read together with getTimeOutUnit, so overriding one without the other
        // changes what it means.
        return 30;
    }

    protected TimeUnit getTimeOutUnit() {
        return TimeUnit.SECONDS;
    }

    protected abstract Converter.Factory createJsonConverter();

    /**
     * A Retrofit for the current base URL.
     */
    public Retrofit getRetrofit() {
        // Each call builds a new client and a new Retrofit; nothing is cached here.
        return createRetrofit(createOkHttpClient(), getBaseUrl());
    }

    /**
     * An override that starts from super keeps the three time-outs and can add to the builder.
     */
    protected OkHttpClient.Builder createOkhttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(getTimeOut(), getTimeOutUnit())
                .readTimeout(getTimeOut(), getTimeOutUnit())
                .writeTimeout(getTimeOut(), getTimeOutUnit());
    }

    protected OkHttpClient createOkHttpClient() {
        return createOkhttpClientBuilder().build();
    }

    protected Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        // Service methods may return either RxJava 1 or RxJava 2 types because both adapter
        // factories are registered.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(createJsonConverter())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
