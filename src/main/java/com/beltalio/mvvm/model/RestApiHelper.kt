/*
 * Builds the RestApi client: an OkHttp client whose interceptor adds three headers to every
 * request, which logs full traffic and takes its TLS setup from the injected TlsProvider, wrapped
 * by Retrofit with RxJava2 call adapters and the injected Gson.
 */
package com.beltalio.mvvm.model

import com.google.gson.Gson
import com.beltalio.tls.TlsProvider
import com.beltalio.util.TokenManager
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RestApiHelper @Inject constructor(var gson: Gson, var tlsProvider: TlsProvider){
    fun create(): RestApi{
        // Connect timeout is 2000 ms and OkHttp retries on connection failure; other timeouts keep
        // OkHttp's defaults.
        val builder = OkHttpClient.Builder()
        // Added below as a network interceptor, so it runs after the header interceptor and its
        // BODY level logs the added headers and full bodies.
        val loggingInterceptor = HttpLoggingInterceptor(OkHttpLogger())
        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        builder.addInterceptor(object :Interceptor{
            override fun intercept(chain: Interceptor.Chain): Response {
                with(chain.request()){
                    // TokenManager.token() is read on each request, so a changed token applies to
                    // later calls without rebuilding the client.
                    return chain.proceed(newBuilder()
                            .addHeader("apptoken", TokenManager.token())
                            .addHeader("appdevice","android")
                            .addHeader("plat","official")
                            .build())
                }
            }
        })
                .addNetworkInterceptor(loggingInterceptor)
                .connectTimeout(2000,TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(tlsProvider.sslSocketFactory,tlsProvider.trustManager)

        return  Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .baseUrl("https://api.example/")
                .build()
                .create(RestApi::class.java)
    }

}
