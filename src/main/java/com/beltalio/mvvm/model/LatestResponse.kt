/*
 * Gson model of the latest-news reply: news items of type T, top stories of type R, the date
 * string and the is_today flag.
 */
package com.beltalio.mvvm.model

import com.google.gson.annotations.SerializedName

class LatestResponse<T, R>(
        @SerializedName("news")
        var news: List<T>,
        @SerializedName("date")
        var date: String,
        @SerializedName("top_stories")
        var topStories: List<R>,
        @SerializedName("is_today")
        var today: Boolean
)
