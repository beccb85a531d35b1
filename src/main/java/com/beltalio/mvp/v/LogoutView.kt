/*
 * No-argument logout callback, plus AuthView's expiry and error callbacks.
 */
package com.beltalio.mvp.v

interface LogoutView : AuthView {
    fun onLogout()
}
