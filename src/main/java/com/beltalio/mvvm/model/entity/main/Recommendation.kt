/*
 * Holds a title, an optional description and a recommend flag, defaulting to empty and false.
 */
package com.beltalio.mvvm.model.entity.main

data class Recommendation(
    var title: String,
    var description: String = "",
    var shouldRecommend: Boolean = false
)
