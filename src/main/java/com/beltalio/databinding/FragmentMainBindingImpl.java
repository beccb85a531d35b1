/*
 * Binds the main fragment layout to a MainViewModel: it holds the inflated views, watches eleven
 * observable fields of the model, and pushes their values into texts, images, visibility, a
 * shuffle layout and a recycler list. Changes are tracked as bits in mDirtyFlags: observable
 * callbacks, setMainViewModel and invalidateAll set bits, and executeBindings takes and clears
 * them under the object lock. It then rereads only the fields whose bits are set, re-registers
 * listeners on them and updates only the affected views. Clicks, refresh and diamond taps come
 * back through numbered callback objects to the _internalCallback methods, which forward them to
 * the current model if one is set.
 */
package com.beltalio.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.beltalio.R;
import com.beltalio.mvvm.viewmodel.main.MainViewModel;

/**
 * Implements all three callback listener interfaces so this one object receives every view event,
 * told apart by the source id each callback object was created with.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding implements com.beltalio.generated.callback.OnClickListener.Listener, com.beltalio.generated.callback.OnRefreshListener.Listener, com.beltalio.generated.callback.OnDiamondClickListener.Listener {

    /**
     * Null means the layout has no included layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 14-22 of the bindings array; these views are found by id rather
        // than by binding tag, and none of them is updated in executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header_personinfo_layout, 14);
        sViewsWithIds.put(R.id.user_layout, 15);
        sViewsWithIds.put(R.id.ivDiamond, 16);
        sViewsWithIds.put(R.id.tvDiamond, 17);
        sViewsWithIds.put(R.id.ivPower, 18);
        sViewsWithIds.put(R.id.tvPower, 19);
        sViewsWithIds.put(R.id.ivBroadcast, 20);
        sViewsWithIds.put(R.id.ivMore, 21);
        sViewsWithIds.put(R.id.imageView, 22);
    }
    /**
     * Callback objects are built once in the constructor; each carries the source id (1-7) that
     * the _internalCallback methods switch on, and they are attached to views only on a pass where
     * bit 0x1000 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final com.scwang.smartrefresh.layout.listener.OnRefreshListener mCallback4;
    @Nullable
    private final com.beltalio.widget.ShuffleLayout.OnDiamondClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view's tree into a 23-slot array, slots 0-13 for views found by
     * binding tag and 14-22 for the ids in sViewsWithIds, then hands the array to the private
     * constructor.
     */
    public FragmentMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));

    }

    private FragmentMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the count of observable local fields, matching ids 0-10 used by onFieldChange and
        // updateRegistration; each array slot is cast to the view type the base class expects, so
        // the slot order has to match the layout.
        super(bindingComponent, root, 11
                , (android.support.constraint.ConstraintLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[6]
                , (android.support.constraint.ConstraintLayout) bindings[14]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[21]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[8]
                , (android.support.v7.widget.RecyclerView) bindings[13]
                , (com.beltalio.widget.ShuffleLayout) bindings[12]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[0]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[19]
                , (android.support.v7.widget.AppCompatTextView) bindings[9]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the binding tags that mapBindings used to locate the 14 bound views.
        this.constraintLayout.setTag(null);
        this.diamondLayout.setTag(null);
        this.ivLevel.setTag(null);
        this.ivMessageHint.setTag(null);
        this.levelLayout.setTag(null);
        this.powerLayout.setTag(null);
        this.rv.setTag(null);
        this.shuffleLayout.setTag(null);
        this.smartRefresh.setTag(null);
        this.tvDiamondSum.setTag(null);
        this.tvLevelName.setTag(null);
        this.tvPowerSum.setTag(null);
        this.userAvatar.setTag(null);
        this.username.setTag(null);
        // Links the root view back to this binding so DataBindingUtil lookups on the root find it.
        setRootTag(root);
        // listeners
        mCallback6 = new com.beltalio.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.beltalio.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.beltalio.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.beltalio.generated.callback.OnClickListener(this, 5);
        // Source ids: 1 refresh, 2-6 clicks on userAvatar, username, diamondLayout, powerLayout
        // and constraintLayout, 7 diamond tap in the shuffle layout.
        mCallback4 = new com.beltalio.generated.callback.OnRefreshListener(this, 1);
        mCallback10 = new com.beltalio.generated.callback.OnDiamondClickListener(this, 7);
        mCallback7 = new com.beltalio.generated.callback.OnClickListener(this, 4);
        // Marks everything dirty so the first executeBindings attaches listeners and reads every
        // field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 12 (0x1000) is needed: every mask tested in executeBindings includes
            // 0x1000, so it forces a full rebind, including the listener setup that no other bit
            // triggers.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial 0x1000, means executeBindings has not yet
            // consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id other than 4 returns false so callers can tell the layout has no such
        // variable.
        boolean variableSet = true;
        // 4 is the binding id of mainViewModel
        if (4 == variableId) {
            // A non-null object that is not a MainViewModel throws ClassCastException here; null
            // is accepted and detaches the model.
            setMainViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized (this) {
            // Bit 11 (0x800) is in every field mask but not in the 0x1000 listener mask, so a new
            // model rereads and re-registers all eleven fields without reattaching listeners.
            mDirtyFlags |= 0x800L;
        }
        // Notifies observers of this binding that property 4 changed, then schedules a rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id equals the slot passed to updateRegistration, and the dirty bit it
        // sets is 1 shifted left by that id, e.g. id 9 (avatarUrl) sets 0x200. A true return makes
        // the base class schedule a rebind; an unknown id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeMainViewModelEnergy((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeMainViewModelAvatarRes((ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeMainViewModelLevelName((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeMainViewModelLevelRes((ObservableField<Integer>) object, fieldId);
            case 4:
                return onChangeMainViewModelHasNew((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeMainViewModelDatas((ObservableField<java.util.List<com.beltalio.mvvm.model.entity.main.Diamond>>) object, fieldId);
            case 6:
                return onChangeMainViewModelLevelVisible((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeMainViewModelUserName((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeMainViewModelRecommendationData((ObservableField<java.util.List<com.beltalio.mvvm.viewmodel.RecommendItemViewModel>>) object, fieldId);
            case 9:
                return onChangeMainViewModelAvatarUrl((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeMainViewModelDiamond((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    // field id 0 means the whole observable changed
    private boolean onChangeMainViewModelEnergy(ObservableField<String> MainViewModelEnergy, int fieldId) {
        // Any fieldId other than 0 is ignored and reported as unhandled, so no rebind follows.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x1 drives the tvPowerSum text.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelAvatarRes(ObservableField<Integer> MainViewModelAvatarRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 shares a block with avatarUrl (0x200), so either change rereads both for
                // the single userAvatar image call.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelLevelName(ObservableField<String> MainViewModelLevelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x4 drives the tvLevelName text.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelLevelRes(ObservableField<Integer> MainViewModelLevelRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x8 drives the ivLevel image.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelHasNew(ObservableBoolean MainViewModelHasNew, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x10 drives ivMessageHint visibility.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelDatas(ObservableField<java.util.List<com.beltalio.mvvm.model.entity.main.Diamond>> MainViewModelDatas, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x20 drives the diamond list given to shuffleLayout.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelLevelVisible(ObservableBoolean MainViewModelLevelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x40 drives levelLayout visibility.
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelUserName(ObservableField<String> MainViewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x80 drives the username text.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelRecommendationData(ObservableField<java.util.List<com.beltalio.mvvm.viewmodel.RecommendItemViewModel>> MainViewModelRecommendationData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x100 rebinds the recommendation list on the RecyclerView, rereading the
                // item binding with it.
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelAvatarUrl(ObservableField<String> MainViewModelAvatarUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x200 shares the userAvatar block with avatarRes.
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMainViewModelDiamond(ObservableField<String> MainViewModelDiamond, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x400 drives the tvDiamondSum text.
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step; a field change that lands while views are
        // being updated sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        me.tatarka.bindingcollectionadapter2.ItemBinding mainViewModelRecommedationItemBinding = null;
        ObservableField<java.lang.String> mainViewModelEnergy = null;
        ObservableField<java.lang.Integer> mainViewModelAvatarRes = null;
        ObservableField<java.lang.String> mainViewModelAvatarUrl = null;
        ObservableField<java.lang.String> mainViewModelLevelName = null;
        ObservableField<java.lang.Integer> mainViewModelLevelRes = null;
        ObservableBoolean mainViewModelHasNew = null;
        ObservableField<java.util.List<com.beltalio.mvvm.viewmodel.RecommendItemViewModel>> mainViewModelRecommendationData = null;
        ObservableField<java.util.List<com.beltalio.mvvm.model.entity.main.Diamond>> mainViewModelDatas = null;
        ObservableBoolean mainViewModelLevelVisible = null;
        ObservableField<java.lang.String> mainViewModelUserName = null;
        ObservableField<java.lang.String> mainViewModelDiamond = null;
        java.lang.String mainViewModelEnergyGet = null;
        java.util.List<com.beltalio.mvvm.viewmodel.RecommendItemViewModel> mainViewModelRecommendationDataGet = null;
        int mainViewModelHasNewViewVISIBLEViewGONE = 0;
        int mainViewModelLevelVisibleViewVISIBLEViewGONE = 0;
        java.lang.String mainViewModelAvatarUrlGet = null;
        java.util.List<com.beltalio.mvvm.model.entity.main.Diamond> mainViewModelDatasGet = null;
        // The model is read once into a local so every block sees the same model even if
        // setMainViewModel runs meanwhile; when it is null every value stays null, 0 or false, so
        // texts are cleared, images get a null URL and resource 0, and both optional views become
        // GONE.
        com.beltalio.mvvm.viewmodel.main.MainViewModel mainViewModel = mMainViewModel;
        java.lang.String mainViewModelLevelNameGet = null;
        java.lang.String mainViewModelUserNameGet = null;
        java.lang.String mainViewModelDiamondGet = null;
        java.lang.Integer mainViewModelAvatarResGet = null;
        java.lang.Integer mainViewModelLevelResGet = null;
        int mainViewModelAvatarResInt = 0;
        int mainViewModelLevelResInt = 0;
        boolean mainViewModelHasNewGet = false;
        boolean mainViewModelLevelVisibleGet = false;

        // 0x1fff covers bits 0-12, every field bit plus the model and invalidate bits; with none
        // of them set no value is read.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Example: 0x1801 = 0x1000 (invalidateAll) | 0x800 (new model) | 0x1 (energy changed);
            // any one of the three rereads energy.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.energy
                        mainViewModelEnergy = mainViewModel.getEnergy();
                    }
                    // updateRegistration moves the slot-0 listener onto the current observable and
                    // drops the old one; with null it only unregisters, so a null model stops
                    // callbacks for this slot.
                    updateRegistration(0, mainViewModelEnergy);
                    if (mainViewModelEnergy != null) {
                        mainViewModelEnergyGet = mainViewModelEnergy.get();
                    }
            }
            // 0x1a02 = 0x1000 | 0x800 | 0x200 | 0x2, joining avatarUrl and avatarRes because both
            // feed one bindImage call.
            if ((dirtyFlags & 0x1a02L) != 0) {


                    if (mainViewModel != null) {
                        // read MainViewModel.avatarRes
                        mainViewModelAvatarRes = mainViewModel.getAvatarRes();
                        // read MainViewModel.avatarUrl
                        mainViewModelAvatarUrl = mainViewModel.getAvatarUrl();
                    }
                    updateRegistration(1, mainViewModelAvatarRes);
                    updateRegistration(9, mainViewModelAvatarUrl);
                    // The Integer may be null here; safeUnbox below turns null into 0 instead of
                    // throwing.
                    if (mainViewModelAvatarRes != null) {
                        mainViewModelAvatarResGet = mainViewModelAvatarRes.get();
                    }
                    if (mainViewModelAvatarUrl != null) {
                        mainViewModelAvatarUrlGet = mainViewModelAvatarUrl.get();
                    }


                    // read safeUnbox(MainViewModel.avatarRes)
                    mainViewModelAvatarResInt = android.databinding.ViewDataBinding.safeUnbox(mainViewModelAvatarResGet);
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.levelName
                        mainViewModelLevelName = mainViewModel.getLevelName();
                    }
                    updateRegistration(2, mainViewModelLevelName);
                    if (mainViewModelLevelName != null) {
                        mainViewModelLevelNameGet = mainViewModelLevelName.get();
                    }
            }
            // 0x1808 = invalidate, new model or levelRes (0x8); the resource is unboxed the same
            // way as the avatar, null becoming 0.
            if ((dirtyFlags & 0x1808L) != 0) {


                    if (mainViewModel != null) {
                        // read MainViewModel.levelRes
                        mainViewModelLevelRes = mainViewModel.getLevelRes();
                    }
                    updateRegistration(3, mainViewModelLevelRes);
                    if (mainViewModelLevelRes != null) {
                        mainViewModelLevelResGet = mainViewModelLevelRes.get();
                    }


                    // read safeUnbox(MainViewModel.levelRes)
                    mainViewModelLevelResInt = android.databinding.ViewDataBinding.safeUnbox(mainViewModelLevelResGet);
            }
            // A null observable or a false value gives View.GONE; only true gives View.VISIBLE.
            if ((dirtyFlags & 0x1810L) != 0) {


                    if (mainViewModel != null) {
                        // read MainViewModel.hasNew
                        mainViewModelHasNew = mainViewModel.getHasNew();
                    }
                    updateRegistration(4, mainViewModelHasNew);
                    if (mainViewModelHasNew != null) {
                        mainViewModelHasNewGet = mainViewModelHasNew.get();
                    }
                if((dirtyFlags & 0x1810L) != 0) {
                    if(mainViewModelHasNewGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read MainViewModel.hasNew ? View.VISIBLE : View.GONE
                    mainViewModelHasNewViewVISIBLEViewGONE = ((mainViewModelHasNewGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1900 = invalidate, new model or recommendationData (0x100); the item binding is
            // read here but never registered, so replacing it alone on the model triggers no
            // rebind.
            if ((dirtyFlags & 0x1900L) != 0) {


                    if (mainViewModel != null) {
                        // read MainViewModel.recommedationItemBinding
                        mainViewModelRecommedationItemBinding = mainViewModel.getRecommedationItemBinding();
                        // read MainViewModel.recommendationData
                        mainViewModelRecommendationData = mainViewModel.getRecommendationData();
                    }
                    updateRegistration(8, mainViewModelRecommendationData);
                    if (mainViewModelRecommendationData != null) {
                        mainViewModelRecommendationDataGet = mainViewModelRecommendationData.get();
                    }
            }
            // 0x1820 = invalidate, new model or datas (0x20).
            if ((dirtyFlags & 0x1820L) != 0) {


                    if (mainViewModel != null) {
                        // read MainViewModel.datas
                        mainViewModelDatas = mainViewModel.getDatas();
                    }
                    updateRegistration(5, mainViewModelDatas);
                    if (mainViewModelDatas != null) {
                        mainViewModelDatasGet = mainViewModelDatas.get();
                    }
            }
            // Same VISIBLE/GONE rule as hasNew, applied to levelLayout.
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.levelVisible
                        mainViewModelLevelVisible = mainViewModel.getLevelVisible();
                    }
                    updateRegistration(6, mainViewModelLevelVisible);
                    if (mainViewModelLevelVisible != null) {
                        mainViewModelLevelVisibleGet = mainViewModelLevelVisible.get();
                    }
                if((dirtyFlags & 0x1840L) != 0) {
                    if(mainViewModelLevelVisibleGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read MainViewModel.levelVisible ? View.VISIBLE : View.GONE
                    mainViewModelLevelVisibleViewVISIBLEViewGONE = ((mainViewModelLevelVisibleGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.userName
                        mainViewModelUserName = mainViewModel.getUserName();
                    }
                    updateRegistration(7, mainViewModelUserName);
                    if (mainViewModelUserName != null) {
                        mainViewModelUserNameGet = mainViewModelUserName.get();
                    }
            }
            // 0x1c00 = invalidate, new model or diamond (0x400).
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (mainViewModel != null) {
                        // read MainViewModel.diamond
                        mainViewModelDiamond = mainViewModel.getDiamond();
                    }
                    updateRegistration(10, mainViewModelDiamond);
                    if (mainViewModelDiamond != null) {
                        mainViewModelDiamondGet = mainViewModelDiamond.get();
                    }
            }
        }
        // Each view update uses the same mask as the block that computed its value, so a view is
        // touched only when its inputs were recomputed in this pass.
        if ((dirtyFlags & 0x1840L) != 0) {

            this.levelLayout.setVisibility(mainViewModelLevelVisibleViewVISIBLEViewGONE);
        }
        // Listeners go on only in the 0x1000 pass; they route through this binding and read
        // mMainViewModel at event time, so swapping the model needs no reattachment.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.constraintLayout.setOnClickListener(mCallback9);
            this.diamondLayout.setOnClickListener(mCallback7);
            this.powerLayout.setOnClickListener(mCallback8);
            // Sets the refresh callback with no load-more listener.
            com.beltalio.mvvm.binding.ViewBindingKt.bindSmartRefreshLayout(this.smartRefresh, mCallback4, (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) null);
            this.userAvatar.setOnClickListener(mCallback5);
            this.username.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            // Passes the diamond tap callback with the current diamond list, which is null when
            // the model or its datas value is null.
            com.beltalio.mvvm.binding.ViewBindingKt.bindShuffleLayout(this.shuffleLayout, mCallback10, mainViewModelDatasGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.username, mainViewModelUserNameGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            // Binds the recommendation list with the model's item binding; no custom adapter, item
            // ids or view holder factory is supplied.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rv, mainViewModelRecommedationItemBinding, mainViewModelRecommendationDataGet, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevelName, mainViewModelLevelNameGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDiamondSum, mainViewModelDiamondGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPowerSum, mainViewModelEnergyGet);
        }
        if ((dirtyFlags & 0x1a02L) != 0) {

            // Both the avatar URL and the unboxed resource id are handed to bindImage together.
            com.beltalio.mvvm.binding.ViewBindingKt.bindImage(this.userAvatar, mainViewModelAvatarUrlGet, mainViewModelAvatarResInt);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            this.ivMessageHint.setVisibility(mainViewModelHasNewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            // A null URL is passed, so only the level resource id is supplied for ivLevel.
            com.beltalio.mvvm.binding.ViewBindingKt.bindImage(this.ivLevel, (java.lang.String) null, mainViewModelLevelResInt);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // mainViewModel != null
        boolean mainViewModelJavaLangObjectNull = false;
        // mainViewModel
        com.beltalio.mvvm.viewmodel.main.MainViewModel mainViewModel = mMainViewModel;



        // Routes by the source id given to each click callback in the constructor; with no model
        // set the click is dropped.
        switch (sourceId) {
            case 2: {
                // mainViewModel != null
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull) {




                    // Source 2 is userAvatar; the clicked view is passed on.
                    mainViewModel.onAvatarClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // mainViewModel != null
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull) {




                    // Source 5 is powerLayout, also forwarded to onAvatarClick with the clicked
                    // view.
                    mainViewModel.onAvatarClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // mainViewModel != null
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull) {




                    // Source 3 is the username text; onClick takes no arguments.
                    mainViewModel.onClick();
                }
                break;
            }
            case 6: {
                // mainViewModel != null
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull) {




                    // Source 6 is constraintLayout.
                    mainViewModel.notice();
                }
                break;
            }
            case 4: {
                // mainViewModel != null
                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull) {




                    // Source 4 is diamondLayout, forwarded to onAvatarClick with the clicked view.
                    mainViewModel.onAvatarClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /**
     * Only one refresh source (id 1) exists, so sourceId is not checked; the refresh layout is
     * passed through to the model.
     */
    @Override
    public final void _internalCallbackOnRefresh(int sourceId, com.scwang.smartrefresh.layout.api.RefreshLayout callbackArg_0) {
        // localize variables for thread safety
        // mainViewModel != null
        boolean mainViewModelJavaLangObjectNull = false;
        // mainViewModel
        com.beltalio.mvvm.viewmodel.main.MainViewModel mainViewModel = mMainViewModel;


        // mainViewModel != null
        mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
        // The check and the call both use the local copy, so they see the same model even if
        // setMainViewModel runs on another thread.
        if (mainViewModelJavaLangObjectNull) {




            mainViewModel.onRefresh(callbackArg_0);
        }
    }

    /**
     * Receives taps from shuffleLayout (source 7) and passes the layout, the string argument and
     * the tapped view unchanged to onDiamondCollect.
     */
    @Override
    public final void _internalCallbackOnDiamondClick(int sourceId, com.beltalio.widget.ShuffleLayout callbackArg_0, java.lang.String callbackArg_1, android.view.View callbackArg_2) {
        // localize variables for thread safety
        // mainViewModel != null
        boolean mainViewModelJavaLangObjectNull = false;
        // mainViewModel
        com.beltalio.mvvm.viewmodel.main.MainViewModel mainViewModel = mMainViewModel;


        // mainViewModel != null
        mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
        if (mainViewModelJavaLangObjectNull) {




            mainViewModel.onDiamondCollect(callbackArg_0, callbackArg_1, callbackArg_2);
        }
    }
    /* flag mapping
        flag 0 (0x1L): mainViewModel.energy
        flag 1 (0x2L): mainViewModel.avatarRes
        flag 2 (0x4L): mainViewModel.levelName
        flag 3 (0x8L): mainViewModel.levelRes
        flag 4 (0x10L): mainViewModel.hasNew
        flag 5 (0x20L): mainViewModel.datas
        flag 6 (0x40L): mainViewModel.levelVisible
        flag 7 (0x80L): mainViewModel.userName
        flag 8 (0x100L): mainViewModel.recommendationData
        flag 9 (0x200L): mainViewModel.avatarUrl
        flag 10 (0x400L): mainViewModel.diamond
        flag 11 (0x800L): mainViewModel
        flag 12 (0x1000L): null
        flag 13 (0x2000L): mainViewModel.levelVisible ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): mainViewModel.levelVisible ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): mainViewModel.hasNew ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): mainViewModel.hasNew ? View.VISIBLE : View.GONE
    flag mapping end*/
}
