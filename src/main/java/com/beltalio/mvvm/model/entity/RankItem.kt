package com.beltalio.mvvm.model.entity

/**
 * One ranking row; it has no annotations, so Gson matches its field names directly.
 */
class RankItem(
        var username: String,
        var avatar: String,
        var profit: String,
        var reward_text: String
)
