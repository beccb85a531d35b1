/*
 * Paging request body: Gson writes pageIndex under the key "page", and the placeholder defaults to
 * "1".
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class PageIndexRequest(@SerializedName("page") var pageIndex: Int, var nothing: String = "1")
