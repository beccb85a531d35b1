/*
 * Shows the main screen bound to an injected MainViewModel. It reruns the model's start() whenever
 * the screen may need fresh data: after the view is created, on pull-to-refresh, on resume and
 * when the fragment is shown again after being hidden. Injection in onCreate must come before the
 * view callbacks, because they read mainViewModel. The fragment also registers itself as the
 * model's authView. The host activity must implement FragmentChangeListener, which is captured on
 * attach, and onDestroy disposes any polling subscription along with the model.
 */
package com.beltalio.ui.main

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltalio.R
import com.beltalio.databinding.FragmentMainBinding
import com.beltalio.di.component.MainComponent
import com.beltalio.mvvm.viewmodel.main.MainViewModel
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.FragmentChangeListener
import com.beltalio.util.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MainFragment : BaseFragment() {
    private val TAG = "MainFragment"
    @Inject
    lateinit var mainViewModel: MainViewModel
    private lateinit var fragmentMainBinding: FragmentMainBinding
    lateinit var statusBarHandler: FragmentChangeListener
    var disposable:Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onCreateView and onViewCreated, because reading the lateinit
        // mainViewModel before injection throws.
        getComponent(MainComponent::class.java).inject(this)
        mainViewModel.authView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        fragmentMainBinding =  DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        return fragmentMainBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         // The model is bound before start() so that the layout can observe whatever the first
         // load produces.
         fragmentMainBinding.mainViewModel = mainViewModel
        mainViewModel.start()
        view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mainViewModel.start()
            }
        })
    }

    // Refreshes the view model every 60 seconds while the fragment is resumed
    private fun loopFetchLatestDiamond(){
        disposable = Flowable.interval(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Consumer<Long>{
                    override fun accept(t: Long?) {
                        // Interval ticks keep arriving while the fragment is paused or stopped;
                        // this check skips reloading then, until the subscription is disposed in
                        // onDestroy.
                        if (isResumed){
                            mainViewModel.start()
                        }
                    }
                })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This cast throws ClassCastException if the host activity does not implement
        // FragmentChangeListener.
        statusBarHandler= context as FragmentChangeListener
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched with show/hide get no onResume, so becoming visible again is treated
        // as a reload point, and the status bar styling is reapplied.
        if (!hidden) {
            mainViewModel.start()
            Utils.setStatusBar(activity,false,true)
        }
    }

    override fun onResume() {
        mainViewModel.start()
        super.onResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        // disposable stays null unless polling was started, so the check guards both the null case
        // and a repeated dispose.
        if (disposable!=null&&!disposable!!.isDisposed){
            disposable!!.dispose()
        }
        mainViewModel.dispose()
    }
}
