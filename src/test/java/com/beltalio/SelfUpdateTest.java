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

    @After
    public void sameVersionAgain() {
        server.apkVersion = 13;
        server.apkForceUpdate = 0;
    }

    private UpdateActivity updateScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] update = new Intent[1];
        waitUntil(() -> (update[0] = nextStarted()) != null);
        assertEquals(UpdateActivity.class.getName(), update[0].getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, update[0]).setup().get();
    }

    private void download(boolean corrupt) throws Exception {
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(DownLoadService.class, serviceIntent).create().startCommand(0, 1);
        playDownloadManager(corrupt);
    }

    @Test
    public void newVersionIsDownloadedCheckedAndInstalled() throws Exception {
        server.apkVersion = 14;
        UpdateActivity update = updateScreen();
        AlertDialog dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("发现新版本，要升级新版本吗？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        download(false);
        Intent install = nextStarted();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zhiwang.planet", install.getData().getAuthority());
        assertTrue(java.util.Arrays.equals(server.files.get("http://files.example/apk/ji7app.apk"), readAsReceiver(install.getData())));
        assertTrue(update.isFinishing());
    }

    @Test
    public void wrongChecksumIsNotInstalled() throws Exception {
        server.apkVersion = 14;
        UpdateActivity update = updateScreen();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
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
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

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
}
