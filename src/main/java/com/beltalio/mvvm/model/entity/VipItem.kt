/*
 * Describes one VIP tier that can be bought, with every value kept as a JSON string.
 */
package com.beltalio.mvvm.model.entity

class VipItem(
        var vip: String,
        var vip_txt: String,
        var period_days: String,
        var shiwan: String,
        var open_reward: String,
        var daily_pay: String,
        var cost: String,
        var choujiang: String,
        var exchange_dgold: String,
        var isSuggested: Boolean = false
)
