/*
 * Abstract binding for fragment_main that holds a final reference to each of its views and to the
 * current MainViewModel. A concrete subclass locates the views, passes them all to the constructor
 * and implements setMainViewModel. Callers then reach the views as plain fields and read the view
 * model back through getMainViewModel. The class itself keeps no dirty state and schedules no
 * rebinds.
 */
package com.beltalio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.mvvm.viewmodel.main.MainViewModel;

/**
 * Typed access to the fragment_main layout: its 23 views and one MainViewModel variable. The
 * concrete subclass writes the variable and updates the views.
 */
public abstract class FragmentMainBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.constraint.ConstraintLayout constraintLayout;
    @NonNull
    public final android.widget.LinearLayout diamondLayout;
    @NonNull
    public final android.support.constraint.ConstraintLayout headerPersoninfoLayout;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.ImageView ivBroadcast;
    @NonNull
    public final android.widget.ImageView ivDiamond;
    @NonNull
    public final android.widget.ImageView ivLevel;
    @NonNull
    public final android.widget.ImageView ivMessageHint;
    @NonNull
    public final android.widget.TextView ivMore;
    @NonNull
    public final android.widget.ImageView ivPower;
    @NonNull
    public final android.widget.LinearLayout levelLayout;
    @NonNull
    public final android.widget.LinearLayout powerLayout;
    /**
     * This class attaches no adapter, listener or refresh handling to rv or smartRefresh; it only
     * exposes them.
     */
    @NonNull
    public final android.support.v7.widget.RecyclerView rv;
    @NonNull
    public final com.beltalio.widget.ShuffleLayout shuffleLayout;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefresh;
    @NonNull
    public final android.widget.TextView tvDiamond;
    @NonNull
    public final android.widget.TextView tvDiamondSum;
    @NonNull
    public final android.widget.TextView tvLevelName;
    @NonNull
    public final android.widget.TextView tvPower;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView tvPowerSum;
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView userAvatar;
    @NonNull
    public final android.widget.LinearLayout userLayout;
    @NonNull
    public final android.widget.TextView username;
    @Bindable
    protected MainViewModel mMainViewModel;

    /**
     * Each view argument is stored as given, one per field, and is never replaced afterwards
     * because the fields are final.
     */
    protected FragmentMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.constraint.ConstraintLayout constraintLayout
        , android.widget.LinearLayout diamondLayout
        , android.support.constraint.ConstraintLayout headerPersoninfoLayout
        , android.widget.ImageView imageView
        , android.widget.ImageView ivBroadcast
        , android.widget.ImageView ivDiamond
        , android.widget.ImageView ivLevel
        , android.widget.ImageView ivMessageHint
        , android.widget.TextView ivMore
        , android.widget.ImageView ivPower
        , android.widget.LinearLayout levelLayout
        , android.widget.LinearLayout powerLayout
        , android.support.v7.widget.RecyclerView rv
        , com.beltalio.widget.ShuffleLayout shuffleLayout
        , com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefresh
        , android.widget.TextView tvDiamond
        , android.widget.TextView tvDiamondSum
        , android.widget.TextView tvLevelName
        , android.widget.TextView tvPower
        , android.support.v7.widget.AppCompatTextView tvPowerSum
        , com.makeramen.roundedimageview.RoundedImageView userAvatar
        , android.widget.LinearLayout userLayout
        , android.widget.TextView username
) {
        // The base class receives only the component, the root and the count of observable slots;
        // the views are handled by this class alone.
        super(bindingComponent, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.diamondLayout = diamondLayout;
        this.headerPersoninfoLayout = headerPersoninfoLayout;
        this.imageView = imageView;
        this.ivBroadcast = ivBroadcast;
        this.ivDiamond = ivDiamond;
        this.ivLevel = ivLevel;
        this.ivMessageHint = ivMessageHint;
        this.ivMore = ivMore;
        this.ivPower = ivPower;
        this.levelLayout = levelLayout;
        this.powerLayout = powerLayout;
        this.rv = rv;
        this.shuffleLayout = shuffleLayout;
        this.smartRefresh = smartRefresh;
        this.tvDiamond = tvDiamond;
        this.tvDiamondSum = tvDiamondSum;
        this.tvLevelName = tvLevelName;
        this.tvPower = tvPower;
        this.tvPowerSum = tvPowerSum;
        this.userAvatar = userAvatar;
        this.userLayout = userLayout;
        this.username = username;
    }

    /**
     * getMainViewModel returns mMainViewModel, so an implementation must assign that field for the
     * getter to reflect the value it was given.
     */
    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);
    @Nullable
    public MainViewModel getMainViewModel() {
        return mMainViewModel;
    }
}
