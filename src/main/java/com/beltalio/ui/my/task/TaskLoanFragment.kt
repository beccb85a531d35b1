/*
 * A fragment whose whole view is the fragment_task_loan layout. The layout is inflated unattached,
 * so the fragment manager adds it to the container itself.
 */
package com.beltalio.ui.my.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.beltalio.R
import com.beltalio.ui.BaseFragment

class TaskLoanFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            =inflater.inflate(R.layout.fragment_task_loan,container,false)
}
