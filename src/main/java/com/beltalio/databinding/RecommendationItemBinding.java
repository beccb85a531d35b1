/*
 * Abstract binding for recommendation_item. It holds the RecommendItemViewModel in a protected
 * @Bindable field and leaves the setter to the subclass. This class exposes no view fields of its
 * own.
 */
package com.beltalio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.mvvm.viewmodel.RecommendItemViewModel;

/**
 * Typed access to the recommendation_item layout and its RecommendItemViewModel variable.
 */
public abstract class RecommendationItemBinding extends android.databinding.ViewDataBinding {
    @Bindable
    protected RecommendItemViewModel mRecomItemViewModel;

    protected RecommendationItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setRecomItemViewModel(@Nullable RecommendItemViewModel recomItemViewModel);
}
