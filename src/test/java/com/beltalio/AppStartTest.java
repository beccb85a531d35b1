/*
 * Two Robolectric checks. One builds MainActivity and reads the tab bar's titles, its current tab
 * and the fragments visible in the container. The other has ProtectionClazz start LoginActivity
 * and reads back the intent that the application recorded.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltalio.ui.MainActivity;
import com.beltalio.ui.main.MainFragment;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsFiveTabsAndTheHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted, so the tab bar and the fragment transactions are in
        // place before they are read.
        ShadowLooper.idleMainLooper();

        CommonTabLayout tabs = activity.findViewById(R.id.flycoTabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tab must be a LinearLayout whose second child is the title TextView; any other
            // layout makes these casts throw.
            titles.add(((TextView) ((LinearLayout) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "娱乐", "赚钱", "好友", "我的"), titles);
        assertEquals(0, tabs.getCurrentTab());
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments that sit in fragment_container and are visible count, so tab
            // fragments that were added but are hidden stay out.
            if (fragment.getId() == R.id.fragment_container && fragment.isVisible()) visible.add(fragment.getClass());
        }
        assertEquals(Arrays.asList(MainFragment.class), visible);
    }

    @Test
    public void protectionClazzStartsTheActivityItIsGiven() {
        new ProtectionClazz().startActivity(com.beltalio.ui.LoginActivity.class);
        // getNextStartedActivity removes and returns the oldest recorded intent, or null when none
        // was recorded.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.beltalio.ui.LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
