/*
 * Gson model pairing a goods name with its km_number and km_pwd strings.
 */
package com.beltalio.mvvm.model.entity

import com.google.gson.annotations.SerializedName

class KmInfo @JvmOverloads constructor(@SerializedName("goods_name") var goodsName:String,@SerializedName("km_number") var kmNumber: String, @SerializedName("km_pwd") var kmPassword: String)
