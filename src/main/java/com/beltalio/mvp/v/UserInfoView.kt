/*
 * Receives a nullable User, so implementations must handle null, plus AuthView.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.User

interface UserInfoView:AuthView{
    fun onUserInfoLoad(user: User?)
}
