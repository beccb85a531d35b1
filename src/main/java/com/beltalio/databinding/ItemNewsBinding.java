/*
 * Declares the binding for the news item layout: it exposes the tip image and type text views and
 * the item view model, leaving setItemViewModel to a concrete subclass. Its inflate and bind
 * factories all route through DataBindingUtil with the item_news layout.
 */
package com.beltalio.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.R;
import com.beltalio.mvvm.viewmodel.NewsItemViewModel;

public abstract class ItemNewsBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.v7.widget.AppCompatImageView tip;
    @NonNull
    public final android.widget.TextView type;
    @Bindable
    protected NewsItemViewModel mItemViewModel;

    /**
     * localFieldCount is the number of observables the subclass tracks; the component argument is
     * cast, so a non-null object that is not a DataBindingComponent throws ClassCastException.
     */
    protected ItemNewsBinding(Object bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView tip
        , android.widget.TextView type
) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.tip = tip;
        this.type = type;
    }

    public abstract void setItemViewModel(@Nullable NewsItemViewModel itemViewModel);
    @Nullable
    public NewsItemViewModel getItemViewModel() {
        return mItemViewModel;
    }


    /**
     * Uses DataBindingUtil's default component; with attachToRoot false the root only supplies
     * layout params.
     */
    @NonNull
    public static ItemNewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemNewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on item_news inflating to an ItemNewsBinding.
        return (ItemNewsBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_news, root, attachToRoot, (android.databinding.DataBindingComponent) component);
    }
    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static ItemNewsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemNewsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (ItemNewsBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_news, null, false, (android.databinding.DataBindingComponent) component);
    }
    /**
     * Wraps an already inflated item_news view, using the default component.
     */
    public static ItemNewsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemNewsBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (ItemNewsBinding)bind((android.databinding.DataBindingComponent) component, view, R.layout.item_news);
    }
}
