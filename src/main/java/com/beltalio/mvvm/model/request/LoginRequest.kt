/*
 * Gson writes phone as username, pwd as password and imei as deviceid, and get_token defaults to
 * 1.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class LoginRequest(@SerializedName("username") var phone: String,
                   @SerializedName("password") var pwd :String,
                   @SerializedName("deviceid") var imei :String,
                   @SerializedName("get_token") var get_token: Int = 1)
