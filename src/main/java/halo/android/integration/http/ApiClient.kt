/*
 * Defines an API client that exposes its base URL and OkHttp client, with companion factories that
 * pass a base URL and call adapter factory to the fixed-host or dynamic-host implementation.
 */
package halo.android.integration.http

import halo.android.integration.http.internal.DynamicHostApiClientImpl
import halo.android.integration.http.internal.FixedHostApiClientImpl

import okhttp3.OkHttpClient

import retrofit2.CallAdapter

interface ApiClient {

    fun <T> createApi(clazz: Class<T>): T

    val baseUrl: String

    val httpClient: OkHttpClient

    companion object {

        fun newFixedHostApiClient(baseUrl: String,
                                  callAdapter: CallAdapter.Factory): ApiClient {
            return FixedHostApiClientImpl(baseUrl, callAdapter)
        }

        /**
         * Returns the subtype so callers can reach setHost.
         */
        fun newDynamicHostApiClient(baseUrl: String,
                                    callAdapter: CallAdapter.Factory): DynamicHostApiClient {
            return DynamicHostApiClientImpl(baseUrl, callAdapter)
        }
    }
}
