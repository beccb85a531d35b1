/*
 * Gson model of a dated news list, returned by fetchNewsBefore.
 */
package com.beltalio.mvvm.model

import com.google.gson.annotations.SerializedName

class Response<T>(
        @SerializedName("date")
        var date: String,
        @SerializedName("news")
        var news: List<T>
)
