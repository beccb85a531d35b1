/*
 * Lets activities hosting fragments change the status bar color.
 */
package com.beltalio.ui

/**
 * 目的：用于内容为Fragment的Activity响应状态栏变色功能
 */
interface FragmentChangeListener {
    fun setStatusBarColor(colorRes: Int)
}
