package com.beltalio.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Typed access to the activity_main layout, which has no variables.
 */
public abstract class ActivityMainBinding extends android.databinding.ViewDataBinding {
    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
