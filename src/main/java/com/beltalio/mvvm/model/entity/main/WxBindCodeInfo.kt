/*
 * Holds the two strings Gson reads from the JSON keys bind_code and wx_gzh.
 */
package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName

data class WxBindCodeInfo(@SerializedName("bind_code") var bindCode: String,
                          @SerializedName("wx_gzh") var officialAccount: String)
