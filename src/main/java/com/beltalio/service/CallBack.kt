/*
 * A single-method callback interface with no arguments or result, used to signal an event.
 */
package com.beltalio.service

interface CallBack {
    fun onCallBack()
}
