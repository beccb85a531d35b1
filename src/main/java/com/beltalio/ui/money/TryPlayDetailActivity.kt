/*
 * Detail screen that TryPlayingFragment opens from its list; onCreate sets the layout, installs
 * the custom toolbar as action bar and stores a new ForePlayAdapter in the lateinit field.
 */
package com.beltalio.ui.money

import android.os.Bundle

import com.beltalio.R
import com.beltalio.ui.BaseActivity
import com.beltalio.widget.CenterTitleToolBar

class TryPlayDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_try_play_detail)
        setSupportActionBar(findViewById<CenterTitleToolBar>(R.id.toolbar))
        adapter = ForePlayAdapter()
    }

    /**
     * Up in the toolbar behaves like back, and then super's result is returned.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    lateinit var adapter: ForePlayAdapter
}
