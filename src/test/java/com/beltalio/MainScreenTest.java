/*
 * Runs MainActivity against BackendStandIn and checks tab switching driven by clicks and EventBus
 * events. It also covers the home dashboard's header, recommendations and diamond bubbles, version
 * and game-URL fetches, session expiry and network loss. startMain keeps the ActivityController in
 * a field so tests can take the activity through pause, stop, restart and destroy. Server-side
 * Account fields are changed between steps to tell what the app fetched from what it already
 * showed. Settings changed on the server or in statics are put back, either here or by startFresh
 * in JobTestSupport.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.beltalio.event.IndexEvent;
import com.beltalio.event.LogoutEvent;
import com.beltalio.event.TabChangeEvent;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.StringHolder;
import com.beltalio.mvvm.viewmodel.NetWorkViewModel;
import com.beltalio.standin.BackendStandIn;
import com.beltalio.ui.LoginActivity;
import com.beltalio.ui.MainActivity;
import com.beltalio.ui.UpdateActivity;
import com.beltalio.ui.WebViewActivity;
import com.beltalio.util.TokenManager;
import com.beltalio.widget.ItemView;
import com.beltalio.widget.ShuffleLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends JobTestSupport {

    /**
     * Set by each startMain call; lifecycle steps that a test takes on it act on the most recently
     * started MainActivity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    private MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // settle runs 25 rounds of 50 ms looper time plus 20 ms of sleep, so the fetches made at
        // startup can finish before the test reads the screen.
        settle();
        return controller.get();
    }

    private static CommonTabLayout tabs(MainActivity activity) {
        return activity.findViewById(R.id.flycoTabLayout);
    }

    private static View root(MainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void loggedOutTabOpensLoginAndTheBarReturnsHome() {
        MainActivity main = startMain();
        click(main, "好友");
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        // The tab that needs a login opens LoginActivity and leaves the selection on the first
        // tab.
        assertEquals(0, tabs(main).getCurrentTab());
    }

    @Test
    public void tabEventsMoveTheSelection() {
        loggedInUser();
        MainActivity main = startMain();
        EventBus.getDefault().post(new TabChangeEvent(2));
        idle();
        assertEquals(2, tabs(main).getCurrentTab());
        EventBus.getDefault().post(new IndexEvent(3));
        idle();
        assertEquals(3, tabs(main).getCurrentTab());
        // The logout event is posted while the activity is stopped. The selection is checked only
        // after restart and resume bring it back.
        controller.pause().stop();
        EventBus.getDefault().post(new LogoutEvent());
        controller.restart().resume();
        assertEquals(0, tabs(main).getCurrentTab());
    }

    @Test
    public void loggedOutDashboardShowsPlaceholdersAndRecommendations() {
        MainActivity main = startMain();
        // The recommendation text comes from the server, so the wait ensures the dashboard has
        // loaded before the placeholders are checked.
        waitUntil(() -> withText(root(main), "做任务赚趣钻") != null);
        assertNotNull(withText(root(main), "尚未登录"));
        assertNotNull(withText(root(main), "登录后收取"));
    }

    @Test
    public void dashboardShowsTheUsersDiamondsLevelAndBubbles() {
        BackendStandIn.Account user = loggedInUser();
        user.diamonds = 4200;
        user.energy = 77;
        // six bubbles, as many as the home shows: each finds a place
        for (long carat : new long[]{40, 50, 60}) server.addBubble(user, carat, System.currentTimeMillis());
        MainActivity main = startMain();
        waitUntil(() -> withText(root(main), user.username) != null);
        assertNotNull(withText(root(main), "4200"));
        assertNotNull(withText(root(main), "77"));
        assertNotNull(withText(root(main), "星球小仙"));
        // The account's own bubbles are 10, 20 and 30; with the three added, this makes the six
        // values checked here.
        for (String carat : new String[]{"10", "20", "30", "40", "50", "60"}) assertNotNull(withText(root(main), carat));
        // The logged-in user is also saved to the app's local database, and its level is read from
        // there.
        assertEquals("0", AppDataBase.Companion.getInstance(main).userDao().getFirstUser().getLevel());
        // The dashboard load also writes the diamond total into the shared StringHolder, which
        // other screens read.
        assertEquals("4200", StringHolder.INSTANCE.getDiamondNumber());
    }

    /**
     * Walks up from the text to its ItemView ancestor. The carat must be shown inside an ItemView,
     * otherwise the cast of the root's non-View parent throws.
     */
    private static View bubble(MainActivity main, String carat) {
        View bubble = withText(root(main), carat);
        while (!(bubble instanceof ItemView)) bubble = (View) bubble.getParent();
        return bubble;
    }

    @Test
    public void tappingBubblesCollectsThemAtTheServer() {
        BackendStandIn.Account user = loggedInUser();
        MainActivity main = startMain();
        waitUntil(() -> withText(root(main), "20") != null);
        View bubble = bubble(main, "20");
        ShuffleLayout bubbles = (ShuffleLayout) bubble.getParent();
        bubble.performClick();
        // Either sign of the collection is enough: the label is gone from the screen or the server
        // already counts the 20 diamonds.
        waitUntil(() -> withText(root(main), "20") == null || user.diamonds == 20);
        // idle advances only 50 ms; two seconds of looper time let the time-based work queued by
        // the tap finish before the removal is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(20, user.diamonds);
        assertEquals(2, user.bubbles.size());
        // The "20" found now is the diamond total, 0 + 20, because the tapped bubble was removed,
        // as the next line checks.
        assertNotNull(withText(root(main), "20"));
        assertNull(bubble.getParent());
        // in the order the user taps them
        bubble(main, "30").performClick();
        // "50" is the new total, 20 + 30, and no bubble shows 50 here.
        waitUntil(() -> withText(root(main), "50") != null);
        assertEquals(50, user.diamonds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a bubble grows: the refresh adds it beside the one left, each shown once
        user.lastBubble -= 3_600_000L;
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefresh)).autoRefresh();
        // The wait uses the ShuffleLayout taken before the tap, so it counts the bubble views in
        // the same container. settle then checks that a late second update adds no duplicate.
        waitUntil(() -> user.bubbles.size() == 2 && bubbles.getChildCount() == 2);
        settle();
        assertEquals(2, bubbles.getChildCount());
    }

    @Test
    public void collectingEveryShownBubbleBringsTheQueuedOne() {
        BackendStandIn.Account user = loggedInUser();
        for (long carat : new long[]{40, 50, 60, 70}) server.addBubble(user, carat, System.currentTimeMillis());
        MainActivity main = startMain();
        String[] carats = {"10", "20", "30", "40", "50", "60", "70"};
        // The account's three bubbles plus four added make seven, and the wait holds once exactly
        // six of them are on screen.
        waitUntil(() -> java.util.Arrays.stream(carats).filter(c -> withText(root(main), c) != null).count() == 6);
        // The queued bubble is whichever of the seven is not shown; the test does not fix which
        // one it is.
        String queued = java.util.Arrays.stream(carats).filter(c -> withText(root(main), c) == null).findFirst().get();
        for (String carat : carats) {
            if (!carat.equals(queued)) bubble(main, carat).performClick();
        }
        waitUntil(() -> user.bubbles.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(withText(root(main), queued));
        // One bubble remains at the server, so the growing hint shown for an empty list must not
        // appear.
        assertNull(withText(root(main), "趣钻正在生长"));
    }

    @Test
    public void bubblesFindAPlaceInASmallLayoutAndStopFloatingWithTheirScreen() {
        MainActivity main = startMain();
        ShuffleLayout small = new ShuffleLayout(main);
        ((android.view.ViewGroup) main.findViewById(android.R.id.content)).addView(small, new android.widget.FrameLayout.LayoutParams(100, 100));
        idle();
        small.setData(java.util.Arrays.asList(new com.beltalio.mvvm.model.entity.main.Diamond("1", "1", "5", ""),
                new com.beltalio.mvvm.model.entity.main.Diamond("2", "1", "6", "")));
        idle();
        assertEquals(2, small.getChildCount());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ZERO here means the main looper holds no scheduled task after the activity is destroyed,
        // so nothing keeps moving the bubbles.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void widgetsComeFromLayoutsAndCodeAsConfigured() throws Exception {
        MainActivity first = startMain();
        // inflation from a layout calls the (Context, AttributeSet) constructor
        assertNotNull(com.beltalio.widget.HexagonBackgroundLayout.class
                .getConstructor(Context.class, android.util.AttributeSet.class).newInstance(first, null));
        new ItemView(first);
        controller.pause().stop().destroy();
        MainActivity second = startMain();
        // The ItemView built for the second activity must inflate its child with that activity's
        // context, not with the destroyed first one.
        assertTrue(((android.view.ViewGroup) new ItemView(second)).getChildAt(0).getContext() == second);
        new com.beltalio.widget.SimpleActionDialog.Builder(second).content("确认离开？").action("离开", v -> { }).actionTextSize(16).build();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("确认离开？", ((android.widget.TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        android.widget.TextView action = dialog.findViewById(R.id.positiveTextView);
        assertEquals("离开", action.getText().toString());
        // actionTextSize takes sp; in pixels that is 16 × scaledDensity, for example 32 at a
        // scaledDensity of 2.
        assertEquals(16 * app.getResources().getDisplayMetrics().scaledDensity, action.getTextSize(), 0.01f);
    }

    @Test
    public void collectingTheLastBubbleShowsTheGrowingHint() {
        BackendStandIn.Account user = loggedInUser();
        // Keeps only the first bubble, so collecting it empties the server's list.
        user.bubbles.subList(1, user.bubbles.size()).clear();
        MainActivity main = startMain();
        waitUntil(() -> withText(root(main), "10") != null);
        bubble(main, "10").performClick();
        waitUntil(() -> user.bubbles.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> withText(root(main), "趣钻正在生长") != null);
    }

    @Test
    public void headerAndRecommendationsOpenTheirScreens() {
        MainActivity main = startMain();
        waitUntil(() -> withText(root(main), "做任务赚趣钻") != null);
        click(main, "尚未登录");
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        click(main, "公告");
        Intent notices = nextStarted();
        assertEquals(WebViewActivity.class.getName(), notices.getComponent().getClassName());
        click(main, "新人礼包");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
        click(main, "娱乐中心");
        // When logged out, this entry opens login; the next test shows that after login the same
        // entry switches to tab 1 instead.
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void loggedInHeaderAndItemsSwitchTabs() {
        loggedInUser();
        MainActivity main = startMain();
        waitUntil(() -> withText(root(main), "娱乐中心") != null);
        click(main, "娱乐中心");
        assertEquals(1, tabs(main).getCurrentTab());
        // Returns to the home tab so the next item, which is on the home screen, can be found and
        // clicked.
        EventBus.getDefault().post(new TabChangeEvent(0));
        idle();
        click(main, "做任务赚趣钻");
        assertEquals(2, tabs(main).getCurrentTab());
        EventBus.getDefault().post(new TabChangeEvent(0));
        idle();
        click(main, "趣钻");
        assertEquals(4, tabs(main).getCurrentTab());
    }

    @Test
    public void newerVersionAtTheServerOpensTheUpdateScreen() {
        // The test treats 14 as newer than the version the app reports; the finally block restores
        // 13 even when the wait fails.
        server.apkVersion = 14;
        try {
            startMain();
            // Each nextStarted call pops one intent, so any other activities started along the way
            // are skipped until UpdateActivity turns up.
            waitUntil(() -> {
                Intent next = nextStarted();
                return next != null && UpdateActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            server.apkVersion = 13;
        }
    }

    @Test
    public void sameVersionOpensNothingAndTheGamesPageUrlIsFetched() {
        // Cleared first because StringHolder is static and may still hold a value from an earlier
        // test, which would make the wait pass at once.
        StringHolder.INSTANCE.setSdkUrl(null);
        startMain();
        waitUntil(() -> StringHolder.INSTANCE.getSdkUrl() != null);
        assertEquals("http://m.gamesite.example/mobilegames", StringHolder.INSTANCE.getSdkUrl());
        // With the same version nothing is started at all, not even UpdateActivity.
        assertNull(nextStarted());
    }

    @Test
    public void expiredSessionClearsTheTokenAndOpensLogin() {
        BackendStandIn.Account user = loggedInUser();
        // The server now expects a different token, so the app's saved token no longer matches on
        // the next request.
        user.token = "revoked-elsewhere";
        startMain();
        waitUntil(() -> !TokenManager.Companion.isLoginValid());
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void withoutNetworkTheRefreshToastsAndSendsNothing() {
        BackendStandIn.Account user = loggedInUser();
        MainActivity main = startMain();
        waitUntil(() -> withText(root(main), user.username) != null);
        // Changed at the server after the first load; if "999" ever appeared, the refresh would
        // have reached the server.
        user.diamonds = 999;
        NetWorkViewModel.connected.set(false);
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefresh)).autoRefresh();
        settle();
        assertEquals(app.getString(R.string.network_error_serious_hint), latestToast());
        assertNull(withText(root(main), "999"));
    }

    @Test
    public void networkStateFollowsTheDevice() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the device can be put back online afterwards.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast to the receiver that updates NetWorkViewModel.connected.
        idle();
        assertFalse(NetWorkViewModel.connected.get());
        shadowOf(manager).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(NetWorkViewModel.connected.get());
    }
}
