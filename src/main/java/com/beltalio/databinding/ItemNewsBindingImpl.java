/*
 * Keeps item_news in step with a NewsItemViewModel through a mask of pending changes: 0x1 title,
 * 0x2 image, 0x4 new view model, 0x8 full refresh. setItemViewModel, invalidateAll and
 * onFieldChange set bits under the object's lock and ask for a rebind. executeBindings later takes
 * and clears the mask, re-reads the view model and updates only the views whose bits are set.
 */
package com.beltalio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.mvvm.viewmodel.NewsItemViewModel;

/**
 * Binds item_news: binding_1 shows the title, tip the image, and a click on the row goes to the
 * view model. Observable slots: 0 title, 1 image.
 */
public class ItemNewsBindingImpl extends ItemNewsBinding implements com.beltalio.generated.callback.OnClickListener.Listener {

    /**
     * These views are found by id rather than by binding tag: tip goes to array slot 2 and type
     * goes to slot 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.beltalio.R.id.tip, 2);
        sViewsWithIds.put(com.beltalio.R.id.type, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    private long mDirtyFlags = -1L;

    public ItemNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 observable slots, for the title and image fields. The views in array slots 2
        // and 3 go to the parent's fields.
        super(bindingComponent, root, 2
                , (android.support.v7.widget.AppCompatImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        mCallback1 = new com.beltalio.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside every mask that executeBindings tests, so this single bit updates
            // the listener, the text and the image.
            mDirtyFlags = 0x8L;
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
        if (3 == variableId) {
            setItemViewModel((NewsItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItemViewModel(@Nullable NewsItemViewModel itemViewModel) {
        this.mItemViewModel = itemViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the observed object changed as a whole, which is how ObservableField
        // reports a set. The shift then maps slot 0 to bit 0x1 and slot 1 to bit 0x2.
        if (fieldId == 0 && (localFieldId == 0 || localFieldId == 1)) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the mask in one locked step means that a change arriving
            // mid-update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsItemViewModel itemViewModel = mItemViewModel;
        String title = null;
        String image = null;
        // Re-registering on every pass moves the slot observers to the fields of a newly set view
        // model. With a null view model this block is skipped, so title and image stay null and
        // the text is cleared.
        if ((dirtyFlags & 0xfL) != 0 && itemViewModel != null) {
            ObservableField<String> titleField = itemViewModel.getTitle();
            ObservableField<String> imageField = itemViewModel.getImage();
            updateRegistration(0, titleField);
            updateRegistration(1, imageField);
            title = titleField.get();
            image = imageField.get();
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Example: a title change alone sets 0x1, which 0xd includes and 0xe does not, so only the
        // text is rewritten and the image is left alone.
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.beltalio.mvvm.binding.ViewBindingKt.bindImage(this.tip, image, 0);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // The view model is read at click time, so a click reaches the latest one set; with none
        // set, the click is dropped. sourceId is not checked.
        NewsItemViewModel itemViewModel = mItemViewModel;
        if (itemViewModel != null) {
            itemViewModel.onItemClick(callbackArg_0);
        }
    }
}
