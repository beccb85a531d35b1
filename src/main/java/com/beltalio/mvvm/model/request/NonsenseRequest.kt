/*
 * Request body whose only field is a placeholder string defaulting to "1".
 */
package com.beltalio.mvvm.model.request

class NonsenseRequest(var nothing: String = "1")
