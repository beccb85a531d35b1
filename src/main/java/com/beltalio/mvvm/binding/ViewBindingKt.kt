/*
 * Binding adapters let layout attributes drive an ImageView, a SmartRefreshLayout and a
 * ShuffleLayout, and a conversion lets Float expressions fill String attributes; JvmName fixes the
 * generated Java class these static functions live on as ViewBindingKt.
 */
@file:JvmName("ViewBindingKt")

package com.beltalio.mvvm.binding

import android.databinding.BindingAdapter
import android.databinding.BindingConversion
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.beltalio.mvvm.model.entity.main.Diamond
import com.beltalio.widget.ShuffleLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Description:BindingAdapter、BindingConversion
 */
@BindingAdapter(value = ["imageUrl", "imageRes"], requireAll = false)
fun bindImage(view: ImageView, imageUrl: String?, res: Int) {
    // Because requireAll is false, an unset attribute arrives as null or 0, so each check applies
    // only what the layout gave; if both attributes are set, both the Glide load and the resource
    // are applied.
    if (imageUrl != null) {
        Glide.with(view.context).load(imageUrl).into(view)
    }
    if (res != 0)
        view.setImageResource(res)
}

@BindingAdapter(value = ["onRefresh", "onLoadMore"], requireAll = false)
fun bindSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout, onRefreshListener: OnRefreshListener?, onLoadMoreListener: OnLoadMoreListener?) {
    if (onRefreshListener != null) {
        smartRefreshLayout.setOnRefreshListener(onRefreshListener)
    }
    if (onLoadMoreListener != null) {
        smartRefreshLayout.setOnLoadMoreListener(onLoadMoreListener)
    }
}

@BindingAdapter(value = ["onDiamondClick", "items"], requireAll = false)
fun bindShuffleLayout(shuffleLayout: ShuffleLayout, listener: ShuffleLayout.OnDiamondClickListener?, data: List<Diamond>?) {
    if (listener != null) {
        shuffleLayout.listener = listener
    }
    // Null data and an empty list each show their own hint text instead of calling setData, so
    // only a non-empty list reaches setData; a null listener leaves the current one in place.
    if (data != null) {
        if (data.isEmpty()) {
            shuffleLayout.setHintDiamond("趣钻正在生长")
        } else {
            shuffleLayout.setData(data)
        }
    } else {
        shuffleLayout.setHintDiamond("登录后收取")
    }
}

@BindingConversion
fun floatToString(f: Float):String{
    return "$f"
}
