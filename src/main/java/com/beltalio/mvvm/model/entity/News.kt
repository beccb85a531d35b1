/*
 * Article used both as a Room row in table News keyed by id and as a Gson model where share_url
 * maps to shareUrl.
 */
package com.beltalio.mvvm.model.entity

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 文章
 */
@Entity(tableName = "News")
data class News @JvmOverloads constructor(var title: String,
                                          var url: String,
                                          var image: String?,
                                          @SerializedName("share_url")
                                          var shareUrl: String,
                                          var thumbnail: String,
                                          @PrimaryKey var id: Int) {
    /**
     * Prints only title, url and image, so logged articles omit id, shareUrl and thumbnail.
     */
    override fun toString(): String {
        return "title:$title ,url:$url , image:$image ...."
    }
}
