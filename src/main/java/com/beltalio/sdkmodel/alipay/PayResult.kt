/*
 * Pulls three known keys out of a raw result map; any key that is absent becomes null.
 */
package com.beltalio.sdkmodel.alipay

/**
 * The result map of Alipay's PayTask.payV2.
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
    val memo: String? = rawResult["memo"]

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
