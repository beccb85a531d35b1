package com.beltalio.mvvm.model.entity

/**
 * A data class for one reward row; equality compares all five fields.
 */
data class Reward(
        var id: String,
        var name: String,
        var time: String,
        var status_txt: String,
        var status: Int
)
