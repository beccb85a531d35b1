/*
 * Abstract row model that supplies the title, date and content text a record row displays.
 */
package com.beltalio.ui.my.record

abstract class CommonItemData {

    abstract fun getItemTitle(): String

    abstract fun getItemDate(): String

    abstract fun getItemContent(): String
}
