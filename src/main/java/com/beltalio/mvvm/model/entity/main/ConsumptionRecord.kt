/*
 * Maps a Gson-parsed consumption record onto the CommonItemData list item, using the cost text as
 * title, the date as date, and a signed number as content.
 */
package com.beltalio.mvvm.model.entity.main

import com.google.gson.annotations.SerializedName
import com.beltalio.ui.my.record.CommonItemData

/**
 * Description: Consumption Record Data Class
 */

data class ConsumptionRecord(
    @SerializedName("number")
    var number: String,
    @SerializedName("cost_text")
    var costText: String,
    var type: Int,
    var date: String
) : CommonItemData() {
    override fun getItemTitle(): String {
        return getTypeText()
    }

    override fun getItemDate(): String {
        return date
    }

    override fun getItemContent(): String {
        // Parses number as a Long, so non-integer text throws; positive values gain a plus sign,
        // e.g. "5" becomes "+5", while "0" and "-3" stay unchanged.
        return if (number.toLong() > 0) "+$number" else number
    }

    private fun getTypeText(): String {
        return costText
    }

    /**
     * Combines all four constructor fields with multiplier 31, in declaration order.
     */
    override fun hashCode(): Int {
        var result = number.hashCode()
        result = 31 * result + costText.hashCode()
        result = 31 * result + type
        result = 31 * result + date.hashCode()
        return result
    }
}
