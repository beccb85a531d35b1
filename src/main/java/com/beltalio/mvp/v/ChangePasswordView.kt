package com.beltalio.mvp.v

/**
 * <p>
 *     修改密码
 * </p>
 */
interface ChangePasswordView:AuthView {
    /**
     * Takes no argument; implementers also handle AuthView's onAuthExpired and onError.
     */
    fun onPasswordChanged()
}
