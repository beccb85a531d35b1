/*
 * Has one field, act, which defaults to "logout", so the no-argument constructor yields that
 * value.
 */
package com.beltalio.mvvm.model.request

class LogoutRequest(var act: String = "logout")
