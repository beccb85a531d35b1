/*
 * Switches between tabs in a fixed list of fragments by showing one and hiding all the others, and
 * starts on tab 0. The fragments are only shown or hidden here, never added, so they must already
 * be in the fragment manager.
 */
package com.beltalio.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

class FragmentTabManager(
        var fragmentManager: FragmentManager,
        var containerId: Int,
        var fragments: List<Fragment>) {

    var currentTabIndex = 0

    init {
        setCurrentTab(0)
    }

    fun setCurrentTab(index: Int) {
        // An out-of-range index is ignored and currentTabIndex keeps its old value.
        if (index < 0 || index >= fragments.size) {
            return
        }
        val f = fragments[index]
        (0 until fragments.size)
                .forEach {
                    // Each fragment gets its own committed transaction. Fragments equal to the
                    // chosen one are all shown.
                    val transaction = fragmentManager.beginTransaction()
                    val fragment = fragments[it]
                    if (fragment == f) {
                        transaction.show(fragment)
                    } else {
                        transaction.hide(fragment)
                    }
                    transaction.commit()
                }

        currentTabIndex = index
    }

}
