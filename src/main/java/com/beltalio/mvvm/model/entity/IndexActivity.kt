/*
 * Gson model for an index-page entry; JSON name, intro and url map to title, desc and link, and
 * link is the only nullable field.
 */
package com.beltalio.mvvm.model.entity

import com.google.gson.annotations.SerializedName

data class IndexActivity @JvmOverloads constructor(
        @SerializedName("is_tuijian")
        var isRec: Int,

        var type: Int,

        @SerializedName("name")
        var title: String,

        @SerializedName("intro")
        var desc: String,

        @SerializedName("url")
        var link: String?
)
