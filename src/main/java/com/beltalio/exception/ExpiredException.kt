/*
 * A Throwable subtype that carries only a nullable message, passed straight to Throwable.
 */
package com.beltalio.exception

class ExpiredException(message: String?) : Throwable(message)
