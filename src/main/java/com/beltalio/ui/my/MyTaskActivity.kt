/*
 * Task screen with a toolbar and three sliding tabs of task fragments backed by a ViewPager. It
 * needs no injected dependencies, and up navigation behaves like back.
 */
package com.beltalio.ui.my

import android.os.Bundle
import android.support.v4.app.Fragment

import com.beltalio.R
import com.beltalio.ui.BaseActivity
import com.beltalio.ui.my.task.TaskFastMoneyFragment
import com.beltalio.ui.my.task.TaskLoanFragment
import com.beltalio.ui.my.task.TaskTryPlayFragment

import kotlinx.android.synthetic.main.activity_my_task.*

class MyTaskActivity : BaseActivity() {

    // Left empty and without a super call, so no components are injected for this screen.
    override fun initInjection() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_task)

        setSupportActionBar(toolbar)
        setUpAction()
    }

    private fun setUpAction() {

        // Tab layout
        val titles = arrayOf("试玩", "快赚", "高额")
        val fragments = arrayListOf<Fragment>(
                TaskTryPlayFragment(), TaskFastMoneyFragment(),
                TaskLoanFragment())
        // Titles and fragments pair by index, three of each.
        slidingTabLayout.setViewPager(viewPager, titles, this, fragments)

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Back has already been handled, and the return value is super's result.
        return super.onSupportNavigateUp()
    }
}
