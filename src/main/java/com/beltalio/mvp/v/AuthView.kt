/*
 * Base of every other view interface here; presenters send failures to onError.
 */
package com.beltalio.mvp.v

/**
 * <p>带授权提示的base view</p>
 * */
interface AuthView{
    fun onAuthExpired()
    fun onError(t:Throwable)
}
