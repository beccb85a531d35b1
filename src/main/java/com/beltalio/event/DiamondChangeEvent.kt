/*
 * Carries newCount as a String, plus a mutable string that defaults to empty; the tests post it on
 * EventBus.
 */
package com.beltalio.event

class DiamondChangeEvent(val newCount: String) {
    var qudouNumber: String = ""
}
