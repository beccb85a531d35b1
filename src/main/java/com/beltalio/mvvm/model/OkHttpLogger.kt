/*
 * Sends each line from the HTTP logging interceptor to Logcat at debug level, under the OkHttp
 * tag.
 */
package com.beltalio.mvvm.model

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("OkHttp", message)
    }
}
