/*
 * Gson writes phone, password and vcode, plus change_type, which defaults to "app_changepwd"
 * unless the caller passes its own value.
 */
package com.beltalio.mvvm.model.request

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest(@SerializedName("phone") var phone: String,
                            @SerializedName("password") var pwd :String,
                            @SerializedName("vcode") var smscode :String,
                            @SerializedName("change_type") var type: String = "app_changepwd")
