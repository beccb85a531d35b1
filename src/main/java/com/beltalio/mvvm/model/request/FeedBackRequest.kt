/*
 * Holds three strings. Gson writes phone under the key lianxi, while title and content keep their
 * own names.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class FeedBackRequest(@SerializedName("title") var title :String,
                      @SerializedName("content") var content :String,
                      @SerializedName("lianxi") var phone :String)
