/*
 * Hosts three tabs in a CommonTabLayout, each backed by a WebViewFragment showing a portal page,
 * which the layout swaps into the activity's R.id.container. Selecting the second tab also
 * launches AdListActivity. On resume, the selection is moved off that tab, so returning from the
 * activity leaves the first tab selected. A separate button opens a task list page in
 * WebViewActivity. The host activity must implement FragmentChangeListener.
 */
package com.beltalio.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.beltalio.R
import com.beltalio.sdk.AdListActivity
import com.beltalio.ui.BaseFragment
import com.beltalio.ui.FragmentChangeListener
import com.beltalio.ui.MainActivity
import com.beltalio.ui.WebViewActivity
import com.beltalio.ui.WebViewFragment
import com.beltalio.util.quickStartActivity

class MoneyFragment : BaseFragment() {
    private val TAG = "MoneyFragment"
    lateinit var statusBarHandler: FragmentChangeListener
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_money, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tab titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        view.findViewById<CommonTabLayout>(R.id.flycoTabLayout).setTabData(arrayListOf(
                MainActivity.Tab.of("棋牌",0,0),
                MainActivity.Tab.of("手游",0,0),
                MainActivity.Tab.of("快赚",0,0)
        ),activity,R.id.container, arrayListOf(
                WebViewFragment.newInstance("http://portal.example/games?type=20", false),
                WebViewFragment.newInstance("http://portal.example/games?type=10", false),
                WebViewFragment.newInstance("http://portal.example/tasks", false)
        ))
        view.findViewById<CommonTabLayout>(R.id.flycoTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 1 is the second tab. The layout still switches its web fragment in,
                // while AdListActivity opens on top.
                if (position == 1) {
                    quickStartActivity(AdListActivity::class.java)

                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // context!! throws if the button is clicked while the fragment is detached from its
        // activity.
        view.findViewById<TextView>(R.id.myTaskbutton).setOnClickListener { WebViewActivity.load(context!!, "http://portal.example/ucenter_games/lists") }
    }

    override fun onResume() {
        super.onResume()
        // After returning from AdListActivity, the second tab is still selected, so the selection
        // is reset to index 0.
        if (view!!.findViewById<CommonTabLayout>(R.id.flycoTabLayout).currentTab==1){
            view!!.findViewById<CommonTabLayout>(R.id.flycoTabLayout).currentTab=0


        }
        view!!.findViewById<CommonTabLayout>(R.id.flycoTabLayout).currentTab=view!!.findViewById<CommonTabLayout>(R.id.flycoTabLayout).currentTab


    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This cast throws ClassCastException if the host activity does not implement
        // FragmentChangeListener.
        statusBarHandler= context as FragmentChangeListener

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

}
