package com.beltalio.mvp.v

/**
 * <p>
 *     找回密码
 * </p>
 */
interface FindPasswordView :AuthView{
    /**
     * Takes no argument; implementers also handle AuthView's onAuthExpired and onError.
     */
    fun onPasswordFind()
}
