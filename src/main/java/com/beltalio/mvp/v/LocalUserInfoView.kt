/*
 * Receives a User that may be null, so implementations must handle null.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.User

interface LocalUserInfoView : AuthView {
    fun onUserInfoLoad(userInfo: User?)
}
