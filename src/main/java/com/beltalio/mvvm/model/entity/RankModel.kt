package com.beltalio.mvvm.model.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson maps rank_list and rank_profit onto the list and profit fields; rank keeps its own name.
 */
class RankModel(
        @SerializedName("rank_list")
        var rankList: List<RankItem>,
        @SerializedName("rank_profit")
        var rankProfit: String,
        var rank: String
)
