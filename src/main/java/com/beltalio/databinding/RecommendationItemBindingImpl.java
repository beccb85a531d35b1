/*
 * Writes a RecommendItemViewModel's icon, title, description and badge into five tagged views and
 * routes row clicks to it. It observes nothing, so the views change only when
 * setRecomItemViewModel marks bit 0x1. Bit 0x2, set by invalidateAll, only attaches the click
 * listener. executeBindings takes and clears the mask under the lock, then acts on each bit.
 */
package com.beltalio.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.mvvm.viewmodel.RecommendItemViewModel;

/**
 * Binds recommendation_item: icon (binding_1), title (binding_2), description (binding_3), the
 * recommended badge (binding_4), and a click on the row goes to the view model.
 */
public class RecommendationItemBindingImpl extends RecommendationItemBinding implements com.beltalio.generated.callback.OnClickListener.Listener {

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public RecommendationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five array slots, all filled from binding tags, since no id table is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private RecommendationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 0 observable slots: nothing here is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Hands this binding to the click listener as its target, with source id 1.
        mCallback1 = new com.beltalio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full refresh sets only 0x2, so it re-attaches the click listener but does not
            // rewrite the item's views.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (2 == variableId) {
            setRecomItemViewModel((RecommendItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setRecomItemViewModel(@Nullable RecommendItemViewModel recomItemViewModel) {
        this.mRecomItemViewModel = recomItemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecommendItemViewModel item = mRecomItemViewModel;
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // With a null item nothing is written, so the views keep what they last showed. Otherwise,
        // for example, isRecomm false hides the badge with GONE, so it takes up no space.
        if ((dirtyFlags & 0x1L) != 0 && item != null) {
            // bindImage gets no URL string here, only the getIconRes value from the item.
            com.beltalio.mvvm.binding.ViewBindingKt.bindImage(this.mboundView1, (java.lang.String) null, item.getIconRes());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, item.getTitle());
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, item.getDescription());
            this.mboundView4.setVisibility(item.isRecomm() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        RecommendItemViewModel item = mRecomItemViewModel;
        // The item is read at click time, so clicks go to the latest one set; before any item is
        // set, they are dropped.
        if (item != null) {
            item.onItemClick(callbackArg_0);
        }
    }
}
