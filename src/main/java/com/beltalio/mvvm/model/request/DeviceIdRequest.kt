/*
 * Gson writes deviceId under the key deviceid and userid under userid.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class DeviceIdRequest(@SerializedName("deviceid") var deviceId: String,
                      @SerializedName("userid") var userid: String)
