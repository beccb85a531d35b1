/*
 * A DiffUtil callback over two nullable lists, where a null list counts as empty and items match
 * by equals.
 */
package com.beltalio.util

import android.support.v7.util.DiffUtil

class DiffCallBack<T>(var oldList: List<T?>?, var newList: List<T?>?) : DiffUtil.Callback()
{

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList!![oldItemPosition]!! == newList!![newItemPosition]

    override fun getOldListSize(): Int = if (oldList != null) oldList!!.size else 0
    override fun getNewListSize(): Int = if (newList != null) newList!!.size else 0

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
    {
        // Because contents always count as equal, matched items are never reported as changed.
        return true //默认两个data内容是相同的
    }

}
