package com.beltalio.mvvm.model

import com.google.gson.annotations.SerializedName

/**
 * Description:分页工具类
 */
class ListResponseWrapper<T>(
        @SerializedName("total")
        var total: Int,
        @SerializedName("page")
        var currPage: Int,
        @SerializedName("list")
        var dataList: List<T>,
        @SerializedName("hasmore")
        var hasMore: Int
)
