package com.beltalio.mvvm.model

/**
 * Values that one screen fetches and others show.
 */
object StringHolder {
    var sdkUrl: String? = null
    var qudouNumber: String? = null
    var diamondNumber: String? = null
}
