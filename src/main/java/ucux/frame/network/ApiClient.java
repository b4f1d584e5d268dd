/*
 * Single Retrofit client for the app's API, built on the MSApiClient hooks. It supplies the base
 * URL from AppDataCache, a 30-second connect timeout, logging and header interceptors, and a
 * FastJson converter. getRetrofit rebuilds Retrofit whenever the cached base URL changes.
 * createApiService records each ApiHolder so that clearAllApi can tell them all to drop their
 * services.
 */
package ucux.frame.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ms.frame.network.MSApiClient;
import ms.frame.network.MSLogInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

import ucux.mgr.cache.AppDataCache;

public class ApiClient extends MSApiClient {

    private OkHttpClient client;
    Retrofit mRetrofit;

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        // Holder idiom: the JVM creates the instance once, when Holder is first loaded.
        return Holder.client;
    }

    private static class Holder {
        private static final ApiClient client = new ApiClient();
    }

    @Override
    protected String getBaseUrl() {
        return AppDataCache.instance().getBaseUrl();
    }

    @Override
    protected long getTimeOut() {
        return ApiConfig.API_TIME_OUT;
    }

    @Override
    protected TimeUnit getTimeOutUnit() {
        return ApiConfig.API_TIME_OUT_UNIT;
    }

    @Override
    public Retrofit getRetrofit() {
        // The live base URL is compared with the one Retrofit was built on, and a changed server
        // causes both a new OkHttpClient and a new Retrofit.
        if (mRetrofit == null || !getBaseUrl().equals(mRetrofit.baseUrl().toString())) {
            OkHttpClient mOkHttpClient = createOkHttpClient();
            mRetrofit = createRetrofit(mOkHttpClient, getBaseUrl());
        }
        return mRetrofit;
    }


    @Override
    protected OkHttpClient.Builder createOkhttpClientBuilder() {
        Interceptor logInterceptor = new MSLogInterceptor();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        ApiHeadersInterceptor apiHeadersInterceptor = new ApiHeadersInterceptor();
        return new OkHttpClient.Builder()
                .connectTimeout(getTimeOut(), getTimeOutUnit())
                .addInterceptor(logInterceptor)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(apiHeadersInterceptor)
                .retryOnConnectionFailure(true);
    }

    @Override
    protected OkHttpClient createOkHttpClient() {
        // Keeps the client built for Retrofit, so getOkHttpClient returns that same instance.
        client = super.createOkHttpClient();
        return client;
    }

    public OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = super.createOkHttpClient();
        }
        return client;
    }

    @Override
    protected Converter.Factory createJsonConverter() {
        return FastJsonConverterFactory.create();
    }

    private List<ApiHolder> apiHolders = new ArrayList<>();

    <T> T createApiService(Class<T> clazz, ApiHolder apiHolder) {
        // The holder is recorded before the service is made, so clearAllApi can reset it later.
        apiHolders.add(apiHolder);
        return getRetrofit().create(clazz);
    }

    public void clearAllApi() {
        for (ApiHolder apiHolder : apiHolders) {
            apiHolder.clearApi();
        }
        // After clearing, holders are only tracked again once they call createApiService.
        apiHolders.clear();
    }
}
