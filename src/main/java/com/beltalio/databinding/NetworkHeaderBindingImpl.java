/*
 * Shows or hides the root TextView according to the static NetWorkViewModel.connected field.
 * Setting the variable, or a change of connected, only marks bits and requests a rebind.
 * executeBindings then clears every bit, re-registers slot 0 on connected and recomputes
 * visibility whichever bit was set.
 */
package com.beltalio.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.mvvm.viewmodel.NetWorkViewModel;

/**
 * Binds network_header: the hint shows while NetWorkViewModel.connected is false. Observable
 * slot 0 is connected.
 */
public class NetworkHeaderBindingImpl extends NetworkHeaderBinding {

    @NonNull
    private final android.widget.TextView mboundView0;

    private long mDirtyFlags = -1L;

    public NetworkHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one observable slot, and the layout's root is itself the TextView that gets
        // hidden.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.TextView) root;
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 means connected changed, 0x2 means the variable was set, 0x4 means a full
            // refresh.
            mDirtyFlags = 0x4L;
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
        if (1 == variableId) {
            setNetworkViewModel((NetWorkViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setNetworkViewModel(@Nullable NetWorkViewModel networkViewModel) {
        this.mNetworkViewModel = networkViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with fieldId 0, a whole-value change of connected, counts; anything else is
        // refused.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        updateRegistration(0, NetWorkViewModel.connected);
        this.mboundView0.setVisibility(NetWorkViewModel.connected.get() ? View.GONE : View.VISIBLE);
    }
}
