/*
 * Abstract binding for network_header that declares a NetWorkViewModel variable and its setter,
 * which the concrete subclass implements. The @Bindable field is protected so that subclass can
 * assign it, and no getter is offered.
 */
package com.beltalio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.mvvm.viewmodel.NetWorkViewModel;

/**
 * Typed access to the network_header layout and its NetWorkViewModel variable.
 */
public abstract class NetworkHeaderBinding extends android.databinding.ViewDataBinding {
    @Bindable
    protected NetWorkViewModel mNetworkViewModel;

    protected NetworkHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setNetworkViewModel(@Nullable NetWorkViewModel networkViewModel);
}
