/*
 * Models the server's common envelope of status, message and payload; isOk means status 0 and
 * isAuthExpired means -99, so any other status, including the default -100, counts as a plain
 * failure.
 */
package com.beltalio.mvvm.model

import com.google.gson.annotations.SerializedName

/**Description：包裹通用请求响应信息*/
class ResponseWrapper<T>(
        @SerializedName("status")
        var errCode: Int = -100,
        @SerializedName("msg")
        var errMsg: String,
        @SerializedName("data")
        var data: T
){
        companion object {
                const val AUTH_EXPIRED_CODE = -99
        }

        fun isOk():Boolean{
                return errCode == 0
        }

        fun isAuthExpired():Boolean{
                return errCode == AUTH_EXPIRED_CODE
        }
}
