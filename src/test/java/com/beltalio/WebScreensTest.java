/*
 * Covers the screens built on WebView: the generic page, the entertainment, money and friends tabs
 * of MainActivity, the fiction and news readers, game apk downloads and the photo preview. Each
 * test builds a screen with Robolectric, reaches its WebView and WebViewClient through the shadow,
 * and calls the client or the screen's bridge methods directly as a page would. Results are read
 * from the last loaded URL and its apptoken header, the next started intent, EventBus posts
 * gathered by Events, and toasts. readUntilRewarded plays the reading timer on the main looper
 * until the server credits energy; the photo tests compare files saved under Pictures with
 * server.files.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltalio.event.LoginEvent;
import com.beltalio.event.RefreshEnergyEvent;
import com.beltalio.event.TabChangeEvent;
import com.beltalio.sdk.AdListActivity;
import com.beltalio.service.GameApkDownLoadService;
import com.beltalio.standin.BackendStandIn;
import com.beltalio.ui.FictionWebViewActivity;
import com.beltalio.ui.LoginActivity;
import com.beltalio.ui.MainActivity;
import com.beltalio.ui.MembershipActivity;
import com.beltalio.ui.WebViewActivity;
import com.beltalio.ui.gamebase.GameBaseActivity;
import com.beltalio.ui.main.EntertainFragment;
import com.beltalio.ui.main.FriendFragment;
import com.beltalio.ui.my.MyTaskActivity;
import com.beltalio.ui.my.RewardListActivity;
import com.beltalio.util.TokenManager;
import com.beltalio.widget.MasterWebView;

import java.io.File;
import java.time.Duration;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends JobTestSupport {

    /**
     * Subscriber for the default EventBus that keeps the last tab index posted and whether any
     * energy refresh was posted.
     */
    public static class Events {
        Integer tab;
        boolean energyRefreshed;

        @Subscribe
        public void on(TabChangeEvent e) {
            tab = e.getTabIndex();
        }

        @Subscribe
        public void on(RefreshEnergyEvent e) {
            energyRefreshed = true;
        }
    }

    /**
     * Registers a fresh Events on the default bus; it must be called before the action whose posts
     * are checked, because plain posts sent earlier are not delivered to it.
     */
    private Events listen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    /** A link that the user follows on a page, as the WebView hands it to its client. */
    private static WebResourceRequest link(String url) {
        // The fixed answers describe a GET on the main frame, made by a user gesture, not a
        // redirect, with no request headers.
        return new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    /**
     * Returns the first fragment of the given type among MainActivity's fragments; the
     * AssertionError names the type when that tab was never added.
     */
    private static android.support.v4.app.Fragment tab(MainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void genericPageSendsTheTokenAndAnswersItsBridge() throws Exception {
        BackendStandIn.Account user = loggedInUser();
        Events events = listen();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", "http://xq.example/page")).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // The page loads its KEY_URL with the user's token in an apptoken header.
        assertEquals("http://xq.example/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals(user.token, shadowOf(webView).getLastAdditionalHttpHeaders().get("apptoken"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "http://xq.example/page");
        // When the page finishes, the screen loads a call that passes the token in single quotes.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("'" + user.token + "'"));
        // a link on the page's host loads in place with the token, one off it goes to the browser
        assertTrue(client.shouldOverrideUrlLoading(webView, link("http://XQ.example/next")));
        // The host check ignores case, so XQ.example matches xq.example and the link loads in
        // place with the token header again. The foreign link also returns true but only starts a
        // browser intent, leaving the WebView's URL as it was.
        assertEquals("http://XQ.example/next", shadowOf(webView).getLastLoadedUrl());
        assertEquals(user.token, shadowOf(webView).getLastAdditionalHttpHeaders().get("apptoken"));
        assertTrue(client.shouldOverrideUrlLoading(webView, link("http://outside.example/x")));
        assertEquals("http://outside.example/x", nextStarted().getDataString());
        assertEquals("http://XQ.example/next", shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, "http://outside.example/x");
        // A finished page on a foreign host gets no token call, so the last loaded URL stays the
        // same.
        assertEquals("http://XQ.example/next", shadowOf(webView).getLastLoadedUrl());
        // the page asks for the device id on its bridge thread and gets it on the UI thread
        Thread bridge = new Thread(page::requestDeviceId);
        bridge.start();
        bridge.join();
        assertFalse(shadowOf(webView).getLastLoadedUrl().contains("onDeviceLoad"));
        idle();
        assertEquals("javascript:onDeviceLoad('860000000000042')", shadowOf(webView).getLastLoadedUrl());

        // copyToClipBoard shows a toast and puts the text on the clipboard; openLink with "false"
        // opens another WebViewActivity and with "true" an ACTION_VIEW intent; navMoneyMaking
        // posts tab 2 and closes the page.
        page.copyToClipBoard("XQ-INVITE");
        idle();
        assertEquals("复制成功", latestToast());
        assertEquals("XQ-INVITE", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        page.openLink("http://xq.example/other", "false");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
        page.openLink("http://outside.example/", "true");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        page.goMyLottery();
        assertEquals(RewardListActivity.class.getName(), nextStartedClass());
        page.vip();
        assertEquals(MembershipActivity.class.getName(), nextStartedClass());
        page.navMoneyMaking();
        idle();
        assertEquals(Integer.valueOf(2), events.tab);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLoginRequestClearsTheToken() {
        loggedInUser();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", "http://xq.example/page")).setup().get();
        page.requestLogin();
        // requestLogin invalidates the stored login and opens LoginActivity.
        assertTrue(!TokenManager.Companion.isLoginValid());
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void entertainmentTabLoadsWithTokenAndOpensScreens() {
        BackendStandIn.Account user = loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "娱乐");
        EntertainFragment fun = (EntertainFragment) tab(main, EntertainFragment.class);
        WebView webView = ((MasterWebView) fun.getView().findViewById(R.id.masterWebView)).getWebView();
        // The tab loads its fixed index URL with the token header; a same-host link returns false
        // so the WebView loads it itself, and a foreign link goes to the browser.
        assertEquals("https://xq.example/yule/index", shadowOf(webView).getLastLoadedUrl());
        assertEquals(user.token, shadowOf(webView).getLastAdditionalHttpHeaders().get("apptoken"));
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, link("https://xq.example/yule/game")));
        assertTrue(client.shouldOverrideUrlLoading(webView, link("http://outside.example/")));
        assertEquals("http://outside.example/", nextStarted().getDataString());
        // a page view that declares no error layout finishes its pages too
        MasterWebView plain = new MasterWebView(main, null);
        shadowOf(plain.getWebView()).getWebViewClient().onPageFinished(plain.getWebView(), "https://xq.example/");
        fun.readFiction("http://xq.example/book?chapterid=1");
        assertEquals(FictionWebViewActivity.class.getName(), nextStartedClass());
        fun.navigateToGameBase();
        assertEquals(GameBaseActivity.class.getName(), nextStartedClass());
        fun.openLink("http://xq.example/x", "false");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
        // After blanking the page, a LoginEvent must make the tab load its index URL again.
        webView.loadUrl("about:blank");
        EventBus.getDefault().post(new LoginEvent());
        idle();
        assertEquals("https://xq.example/yule/index", shadowOf(webView).getLastLoadedUrl());
    }

    /** Plays the page (finished loading) and the user (scrolling every ten seconds) until rewarded. */
    private void readUntilRewarded(android.app.Activity reader, String url, BackendStandIn.Account user) {
        WebView webView = ((MasterWebView) reader.findViewById(R.id.masterWebView)).getWebView();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Finishing the page must show the time counter before any reading time is played.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.timeCounterLayout).getVisibility());
        View bar = reader.findViewById(R.id.readProgressBar);
        android.graphics.Canvas screen = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // the display redraws the bar each frame
        for (int frame = 0; frame <= 4000 && user.energy == 0; frame++) {
            // Each frame advances the main looper by 50 ms and draws the bar on an 8×8 canvas.
            // Every 200 frames, 10 s of looper time, it reports a scroll whose new y is one past
            // the old. The loop stops once energy is credited, or after 4001 frames, about 200 s.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            bar.draw(screen);
            if (frame % 200 == 0) ((com.beltalio.widget.WebViewEx.OnScrollChangeListener) reader).onScrollChange(0, frame, 0, frame - 1);
        }
    }

    @Test
    public void readingAChapterEarnsEnergy() {
        BackendStandIn.Account user = loggedInUser();
        Events events = listen();
        String chapter = "http://book.example/read?chapterid=7";
        FictionWebViewActivity reader = Robolectric.buildActivity(FictionWebViewActivity.class,
                new Intent(app, FictionWebViewActivity.class).putExtra("KEY_URL", chapter)).setup().get();
        readUntilRewarded(reader, chapter, user);
        // A chapter earns 60 energy, shown in a toast, and posts a RefreshEnergyEvent.
        waitUntil(() -> user.energy == 60);
        waitUntil(() -> "阅读小说奖励60能量".equals(latestToast()));
        assertTrue(events.energyRefreshed);
    }

    @Test
    public void readingNewsEarnsEnergy() {
        BackendStandIn.Account user = loggedInUser();
        String news = "http://news.example/news/text/42";
        com.beltalio.ui.HeadlineWebViewActivity reader = Robolectric.buildActivity(com.beltalio.ui.HeadlineWebViewActivity.class,
                new Intent(app, com.beltalio.ui.HeadlineWebViewActivity.class).putExtra("KEY_URL", news)).setup().get();
        WebView webView = ((MasterWebView) reader.findViewById(R.id.masterWebView)).getWebView();
        assertEquals(user.token, shadowOf(webView).getLastAdditionalHttpHeaders().get("apptoken"));
        // The news reader never allows mixed content, and reading earns 10 energy.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        readUntilRewarded(reader, news, user);
        waitUntil(() -> user.energy == 10);
        waitUntil(() -> "阅读头条奖励10能量".equals(latestToast()));
    }

    @Test
    public void payLinksGoToOutsideApps() {
        FictionWebViewActivity reader = Robolectric.buildActivity(FictionWebViewActivity.class,
                new Intent(app, FictionWebViewActivity.class).putExtra("KEY_URL", "http://book.example/")).setup().get();
        WebView webView = ((MasterWebView) reader.findViewById(R.id.masterWebView)).getWebView();
        // An alipays URL passed to the string overload starts an ACTION_VIEW intent with that
        // scheme.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?x=1");
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("alipays", outside.getData().getScheme());
        // with no app for the scheme, the page stays
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes starting an intent that no activity resolves throw, so
        // weixin has no handler here; both overloads still return true and the reader stays open.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link("weixin://wap/pay?x=1")));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1"));
        assertFalse(reader.isFinishing());
    }

    @Test
    public void moneyTabShowsItsPagesAndTheAdList() {
        loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "赚钱");
        // The money tab shows its sub-tabs; the games WebView sends foreign links to the browser
        // while keeping its portal URL with type=20.
        assertNotNull(withText(main.getWindow().getDecorView(), "棋牌"));
        WebView games = ((MasterWebView) tab(main, com.beltalio.ui.WebViewFragment.class).getView()
                .findViewById(R.id.masterWebView)).getWebView();
        assertTrue(shadowOf(games).getWebViewClient().shouldOverrideUrlLoading(games, link("http://outside.example/game")));
        assertEquals("http://outside.example/game", nextStarted().getDataString());
        assertEquals("http://portal.example/games?type=20", shadowOf(games).getLastLoadedUrl());
        click(main, "手游");
        // The two entries open AdListActivity and a WebViewActivity.
        assertEquals(AdListActivity.class.getName(), nextStartedClass());
        click(main, "我的任务");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void gameApkDownloadReportsProgressAndInstalls() throws Exception {
        server.files.put("http://files.example/games/star.apk", "star game".getBytes());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", "http://xq.example/games")).setup().get();
        page.setAppName("star");
        // The bridge call starts GameApkDownLoadService; its intent is replayed into a built
        // service with start id 1, and before any progress the page reports "0" for the app.
        page.downloadAPP("http://files.example/games/star.apk");
        idle();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        org.robolectric.android.controller.ServiceController<GameApkDownLoadService> service =
                Robolectric.buildService(GameApkDownLoadService.class, serviceIntent).create().startCommand(0, 1);
        assertEquals("0", page.getAppDownloadProgress("star"));
        // a second game at the same time: each one's progress is followed
        service.get().onStartCommand(new Intent(serviceIntent).putExtra(GameApkDownLoadService.Companion.getAPPNAME_KEY(), "moon")
                .putExtra(GameApkDownLoadService.Companion.getURL_KEY(), "http://files.example/games/moon.apk"), 0, 2);
        // A change notified on the downloads URI makes the service post one progress event per
        // followed download, in the order started: star, then moon.
        SelfUpdateTest.ProgressListener reported = new SelfUpdateTest.ProgressListener();
        EventBus.getDefault().register(reported);
        app.getContentResolver().notifyChange(android.net.Uri.parse("content://downloads/my_downloads"), null);
        idle();
        assertEquals(java.util.Arrays.asList("star", "moon"),
                reported.events.stream().map(e -> e.getName()).collect(java.util.stream.Collectors.toList()));
        // restarted by the system without its intent, the service stops
        GameApkDownLoadService restarted = Robolectric.buildService(GameApkDownLoadService.class).create().get();
        // A null-intent restart gets START_NOT_STICKY; playDownloadManager then finishes star,
        // which is offered for install with the server's bytes, and isAppInstalled answers the
        // string "false" for its package.
        assertEquals(android.app.Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        playDownloadManager(false);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("star game", new String(readAsReceiver(install.getData())));
        assertEquals("false", page.isAppInstalled("com.example.star"));
    }

    @Test
    public void friendsTabShowsCountsAndSavesTheShareImage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // logged in while the app runs
        BackendStandIn.Account user = loggedInUser();
        // The user logs in after MainActivity is up, so the tab must pick the login up when
        // opened.
        click(main, "好友");
        FriendFragment friends = (FriendFragment) tab(main, FriendFragment.class);
        File shareImage = new File(android.os.Environment.getExternalStorageDirectory(), user.userid);
        // The share image is written under external storage, named by the user id; a non-zero
        // length shows it was written.
        waitUntil(() -> shareImage.length() > 0);
        // an invited friend counts, and earns the user a tenth of the diamonds it gains
        BackendStandIn.Account friend = server.register(newPhone(), "secret2");
        friend.inviter = user.userid;
        // The invited friend's 5,000 diamonds count as one friend and, after a refresh, credit the
        // user 5,000 / 10 = 500.
        server.gain(friend, 5000, 0);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) friends.getView().findViewById(R.id.smartRefresh)).autoRefresh();
        waitUntil(() -> "1".equals(((android.widget.TextView) friends.getView().findViewById(R.id.friendNumber)).getText().toString()));
        assertEquals("500", ((android.widget.TextView) friends.getView().findViewById(R.id.diamondNumber)).getText().toString());
        click(main, "立即邀请");
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_qq).performClick();
        // The share_qq target receives text with the invite path, share_SB a stream whose bytes
        // match the saved share image, and share_wechat, with its app missing, only a toast.
        Intent qq = nextStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).contains("/invite/" + user.userid));
        click(main, "立即邀请");
        share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_SB).performClick();
        Intent weibo = nextStarted();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(shareImage.toPath()),
                readAsReceiver(weibo.getParcelableExtra(Intent.EXTRA_STREAM))));
        click(main, "立即邀请");
        share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat).performClick();
        idle();
        assertEquals("请先安装微信", latestToast());
        // a pull that fails still ends
        server.unreachable = true;
        // With the server unreachable the pull must still settle to RefreshState.None.
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = friends.getView().findViewById(R.id.smartRefresh);
        pull.autoRefresh();
        waitUntil(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        server.unreachable = false;
        // once the user is gone there is nothing to share
        com.beltalio.mvvm.model.AppDataBase.Companion.getInstance(app).userDao().deleteAll();
        // After the stored users are deleted, the invite tap opens no dialog: the latest dialog is
        // the same instance as before.
        android.app.Dialog last = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(main, "立即邀请");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void tryPlayScreensShowTheirContent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.beltalio.ui.money.FastMoneyFragment fast = new com.beltalio.ui.money.FastMoneyFragment();
        // Both fragments are added straight into fragment_container; the fast list holds 15 items
        // and the try-play list at least one, while TryPlayDetailActivity only has to set up.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fast).commitNow();
        idle();
        assertEquals(15, ((android.support.v7.widget.RecyclerView) fast.getView().findViewById(R.id.recyclerView))
                .getAdapter().getItemCount());
        com.beltalio.ui.money.TryPlayingFragment trying = new com.beltalio.ui.money.TryPlayingFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, trying).commitNow();
        idle();
        android.support.v7.widget.RecyclerView list = trying.getView().findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
        Robolectric.buildActivity(com.beltalio.ui.money.TryPlayDetailActivity.class).setup();
    }

    @Test
    public void screensNothingOpensShowTheirContent() {
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        idle();
        View root = tasks.getWindow().getDecorView();
        assertNotNull(withText(root, "试玩"));
        assertNotNull(withText(root, "高额"));
        // Tapping 高额 must show the 高额任务 content.
        click(tasks, "高额");
        assertNotNull(withText(root, "高额任务"));
    }

    /**
     * NATIVE graphics mode gives real bitmap decoding; the photo is a digitsPng image re-encoded
     * by ImageIO into real JPEG bytes.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photoFromThePageIsSavedUnderPictures() throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(BackendStandIn.digitsPng("2026"))), "jpg", jpeg);
        byte[] photo = jpeg.toByteArray();
        server.files.put("http://files.example/photos/p.jpg", photo);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("KEY_URL", "http://xq.example/photos")).setup().get();
        page.showPhotoView("http://files.example/photos/p.jpg");
        com.beltalio.ui.common.PhotoPreviewActivity preview = Robolectric.buildActivity(
                com.beltalio.ui.common.PhotoPreviewActivity.class, nextStarted()).setup().get();
        click(preview, "保存");
        File album = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "趣味星球");
        waitUntil(() -> withText(preview.getWindow().getDecorView(), "保存成功") != null);
        // Exactly one file appears in the album, with the photo's length and a .jpg name, so the
        // fetched bytes were stored as they came.
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertEquals(photo.length, saved[0].length());
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // the snackbar's action lets the gallery open the saved photo
        click(preview, "查看");
        // The view intent must grant read permission on its URI, and that URI must read back the
        // photo's bytes.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(java.util.Arrays.equals(photo, readAsReceiver(view.getData())));
        // opened at the second of two photos, that photo is the one saved
        server.files.put("http://files.example/photos/q.png", BackendStandIn.digitsPng("7"));
        // Loading the list at index 1 opens q.png, and saving from it adds a second file with a
        // .png name.
        com.beltalio.ui.common.PhotoPreviewActivity.Companion.load(preview, new java.util.ArrayList<>(java.util.Arrays.asList(
                "http://files.example/photos/p.jpg", "http://files.example/photos/q.png")), 1, new com.beltalio.ui.common.NodeCoordinate(1, 1, 2, 2));
        com.beltalio.ui.common.PhotoPreviewActivity second = Robolectric.buildActivity(
                com.beltalio.ui.common.PhotoPreviewActivity.class, nextStarted()).setup().get();
        click(second, "保存");
        waitUntil(() -> album.listFiles().length == 2);
        assertTrue(java.util.Arrays.stream(album.listFiles()).anyMatch(f -> f.getName().endsWith(".png")));
    }

    @Test
    public void photoSavesKeepShortFilesWholeAndReportFailures() throws Exception {
        server.files.put("http://files.example/photos/tiny.gif", "GIF89".getBytes());
        com.beltalio.ui.common.PhotoPreviewActivity preview = Robolectric.buildActivity(com.beltalio.ui.common.PhotoPreviewActivity.class,
                new Intent(app, com.beltalio.ui.common.PhotoPreviewActivity.class)
                        .putStringArrayListExtra("ULRS", new java.util.ArrayList<>(java.util.Arrays.asList("http://files.example/photos/tiny.gif")))
                        .putExtra("Coordinate", new com.beltalio.ui.common.NodeCoordinate(1, 1, 2, 2))).setup().get();
        File album = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "趣味星球");
        click(preview, "保存");
        waitUntil(() -> album.listFiles() != null && album.listFiles().length == 1);
        // The 5-byte body "GIF89" is saved whole, all 5 bytes.
        assertEquals(5, album.listFiles()[0].length());
        // without the network, the failure is told and nothing is saved
        server.unreachable = true;
        // reset clears earlier toasts so the wait below ends only on the failure toast; the album
        // still holds just the earlier file.
        org.robolectric.shadows.ShadowToast.reset();
        click(preview, "保存");
        waitUntil(() -> latestToast() != null);
        assertEquals(1, album.listFiles().length);
    }

    @Test
    public void imageFormatIsNamedFromTheHeader() {
        // getImageFormat names the type from the leading bytes: a digitsPng image gives "png", and
        // bytes starting GIF89a give "gif".
        assertEquals("png", com.beltalio.util.FormatUtil.Companion.getImageFormat(BackendStandIn.digitsPng("1")));
        assertEquals("gif", com.beltalio.util.FormatUtil.Companion.getImageFormat("GIF89a..".getBytes()));
    }
}
