package com.beltalio.mvvm.model.entity

/**
 * A mutable holder that pairs a display name with a type string.
 */
class PayType(var name: String, var type: String)
