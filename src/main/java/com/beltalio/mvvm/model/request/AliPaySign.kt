/*
 * Holds a signature and a trade number. It has no Gson key annotations, so any keys come from the
 * property names.
 */
package com.beltalio.mvvm.model.request

class AliPaySign(
        var sign: String,
        var tradeno: String)
