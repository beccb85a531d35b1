/*
 * Request body with one nullable placeholder field that has a fixed default string.
 */
package com.beltalio.mvvm.model.request

class RedundantRequest(var nothing: String? = "php lame")
