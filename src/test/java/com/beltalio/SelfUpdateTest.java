/*
 * Drives the app's self-update flow and its two download services under Robolectric. updateScreen
 * starts MainActivity, waits for the UpdateActivity intent it launches and builds that screen;
 * accepting the dialog starts com.beltalio.service.DownLoadService, which download builds from the
 * captured intent and finishes through playDownloadManager. The later tests start
 * com.beltalio.download.DownLoadService directly and observe it through ProgressListener, which
 * collects AppDownLoadProgressEvent posts from the default EventBus. The server fields set before
 * updateScreen decide which dialog appears, and sameVersionAgain resets them after each test.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beltalio.service.DownLoadService;
import com.beltalio.ui.MainActivity;
import com.beltalio.ui.UpdateActivity;



import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest extends JobTestSupport {

    /**
     * Runs after every test and sets the offered version back to 13 with no forced update, so
     * tests that raised apkVersion or apkForceUpdate do not change the values later tests start
     * from.
     */
    @After
    public void sameVersionAgain() {
        server.apkVersion = 13;
        server.apkForceUpdate = 0;
    }

    private UpdateActivity updateScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] update = new Intent[1];
        // The one-element array lets the lambda store the intent it sees, because a lambda can
        // only capture effectively final locals; the wait ends on the first started activity,
        // which must then be UpdateActivity.
        waitUntil(() -> (update[0] = nextStarted()) != null);
        assertEquals(UpdateActivity.class.getName(), update[0].getComponent().getClassName());
        // Building the screen from the captured intent hands UpdateActivity the extras
        // MainActivity put on it.
        return Robolectric.buildActivity(UpdateActivity.class, update[0]).setup().get();
    }

    private org.robolectric.android.controller.ServiceController<DownLoadService> download(boolean corrupt) throws Exception {
        // Takes the service start queued by the dialog's positive button; the assertion fails if
        // another service was queued first. startCommand(0, 1) passes flags 0 and start id 1,
        // playDownloadManager then finishes the download, corrupted or not, and the controller is
        // returned so the caller can destroy the service.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), serviceIntent.getComponent().getClassName());
        org.robolectric.android.controller.ServiceController<DownLoadService> service =
                Robolectric.buildService(DownLoadService.class, serviceIntent).create().startCommand(0, 1);
        playDownloadManager(corrupt);
        return service;
    }

    @Test
    public void newVersionIsDownloadedCheckedAndInstalled() throws Exception {
        server.apkVersion = 14;
        UpdateActivity update = updateScreen();
        AlertDialog dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("发现新版本，要升级新版本吗？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // back from another screen while downloading, no second offer
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming while the download runs must not offer the update again: the latest
        // dialog is still of MaterialDialog type, not a new AlertDialog.
        instrumentation.callActivityOnPause(update);
        instrumentation.callActivityOnResume(update);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        org.robolectric.android.controller.ServiceController<DownLoadService> service = download(false);
        Intent install = nextStarted();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zhiwang.planet", install.getData().getAuthority());
        // The installer intent's content URI, read the way a receiving app would read it, must
        // yield exactly the bytes the server holds for the apk URL.
        assertTrue(java.util.Arrays.equals(server.files.get("http://files.example/apk/ji7app.apk"), readAsReceiver(install.getData())));
        assertTrue(update.isFinishing());
        service.destroy();
        // Destroying the service must remove every content observer it registered on the downloads
        // URI.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(android.net.Uri.parse("content://downloads/my_downloads")).isEmpty());
        // restarted by the system without its intent, the service stops
        DownLoadService restarted = Robolectric.buildService(DownLoadService.class).create().get();
        // A null intent stands for a system restart; the service answers START_NOT_STICKY, and
        // onDestroy is called by hand because no controller owns this instance.
        assertEquals(android.app.Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        restarted.onDestroy();
    }

    @Test
    public void wrongChecksumIsNotInstalled() throws Exception {
        server.apkVersion = 14;
        UpdateActivity update = updateScreen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // download(true) feeds a corrupted file; then no install intent starts and the update
        // screen stays open.
        download(true);
        assertNull(nextStarted());
        assertFalse(update.isFinishing());
    }

    @Test
    public void forcedUpdateOffersOnlyUpdateOrQuit() {
        server.apkVersion = 15;
        server.apkForceUpdate = 1;
        updateScreen();
        AlertDialog dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        // A forced update cannot be dismissed: the dialog is not cancelable and offers only the
        // quit and update buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Keeps every progress event it receives. A CopyOnWriteArrayList lets the test thread stream
     * the list while the posting thread adds to it; each iteration works on a snapshot and never
     * throws ConcurrentModificationException.
     */
    public static class ProgressListener {
        final java.util.List<com.beltalio.event.AppDownLoadProgressEvent> events = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.beltalio.event.AppDownLoadProgressEvent event) {
            events.add(event);
        }
    }

    @Test
    public void downloadServiceStartedByAnIntentFetchesAndReports() throws Exception {
        ProgressListener listener = new ProgressListener();
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        Intent intent = new Intent(app, com.beltalio.download.DownLoadService.class)
                .putExtra(com.beltalio.download.DownLoadService.URL_KEY, "http://files.example/apk/ji7app.apk")
                .putExtra(com.beltalio.download.DownLoadService.NAME_KEY, "趣味星球");
        Robolectric.buildService(com.beltalio.download.DownLoadService.class, intent).create().startCommand(0, 1);
        // The finished event is the first one carrying an apk file; it must report progress "100",
        // the same name, the server's bytes, and exactly one notification must remain.
        waitUntil(() -> listener.events.stream().anyMatch(e -> e.getApkFile() != null));
        com.beltalio.event.AppDownLoadProgressEvent done =
                listener.events.stream().filter(e -> e.getApkFile() != null).findFirst().get();
        assertEquals("100", done.getProgress());
        assertEquals("趣味星球", done.getName());
        assertTrue(java.util.Arrays.equals(server.files.get("http://files.example/apk/ji7app.apk"),
                java.nio.file.Files.readAllBytes(done.getApkFile().toPath())));
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
    }

    private Intent task(String url, String name) {
        return new Intent(app, com.beltalio.download.DownLoadService.class)
                .putExtra(com.beltalio.download.DownLoadService.URL_KEY, url)
                .putExtra(com.beltalio.download.DownLoadService.NAME_KEY, name);
    }

    /**
     * Keeps only completed downloads, the events that carry an apk file, in posting order.
     */
    private static java.util.List<com.beltalio.event.AppDownLoadProgressEvent> finished(ProgressListener listener) {
        return listener.events.stream().filter(e -> e.getApkFile() != null).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void downloadServiceTakesItsTasksOneAtATime() throws Exception {
        ProgressListener listener = new ProgressListener();
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        server.files.put("http://files.example/games/star.apk", "star game".getBytes());
        // Both tasks go to one service instance with start ids 1 and 2; each file must arrive
        // intact and the finished names must come in submission order.
        com.beltalio.download.DownLoadService service = Robolectric.buildService(com.beltalio.download.DownLoadService.class).create().get();
        service.onStartCommand(task("http://files.example/apk/ji7app.apk", "趣味星球"), 0, 1);
        service.onStartCommand(task("http://files.example/games/star.apk", "星星"), 0, 2);
        waitUntil(() -> finished(listener).size() == 2);
        for (com.beltalio.event.AppDownLoadProgressEvent done : finished(listener)) {
            // Maps each finished event back to its URL by name so its file can be compared with
            // the server's bytes.
            String url = "趣味星球".equals(done.getName()) ? "http://files.example/apk/ji7app.apk" : "http://files.example/games/star.apk";
            assertTrue(java.util.Arrays.equals(server.files.get(url), java.nio.file.Files.readAllBytes(done.getApkFile().toPath())));
        }
        assertEquals(java.util.Arrays.asList("趣味星球", "星星"), finished(listener).stream().map(e -> e.getName()).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void failedDownloadsAreReportedAndTheNextOneStarts() throws Exception {
        ProgressListener listener = new ProgressListener();
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        com.beltalio.download.DownLoadService service = Robolectric.buildService(com.beltalio.download.DownLoadService.class).create().get();
        // With the server unreachable the first task fails and shows a toast of its name followed
        // by the failure text; the flag is cleared before the next tasks.
        server.unreachable = true;
        service.onStartCommand(task("http://files.example/apk/ji7app.apk", "趣味星球"), 0, 1);
        waitUntil(() -> "趣味星球 下载失败".equals(latestToast()));
        server.unreachable = false;
        // a missing file is no package; the queued one after it still comes
        service.onStartCommand(task("http://files.example/apk/none.apk", "无"), 0, 2);
        service.onStartCommand(task("http://files.example/apk/ji7app.apk", "趣味星球"), 0, 3);
        waitUntil(() -> finished(listener).size() == 1);
        assertEquals("趣味星球", finished(listener).get(0).getName());
        assertTrue(listener.events.stream().noneMatch(e -> "无".equals(e.getName())));
    }
}
