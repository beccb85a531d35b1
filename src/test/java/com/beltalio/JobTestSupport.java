package com.beltalio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.viewmodel.NetWorkViewModel;
import com.beltalio.standin.BackendStandIn;
import com.beltalio.ui.LoginActivity;
import com.beltalio.util.TokenManager;
import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs jobs as a user does: the app from its manifest, the backend stand-in on this machine, and
 * the main looper and network let run until the screen shows the result.
 */
public abstract class JobTestSupport {
    private static final AtomicInteger PHONES = new AtomicInteger();
    protected BackendStandIn server;
    protected Application app;

    @Before
    public void startFresh() throws Exception {
        server = BackendStandIn.start();
        server.unreachable = false;
        app = RuntimeEnvironment.getApplication();
        // state that the app keeps in statics outlives one test's App
        AppDataBase.Companion.setINSTANCE(null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Glide.tearDown();
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        NetWorkViewModel.connected.set(true);
        // as on a device, the public folders lie inside the external storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000042");
    }

    protected static String newPhone() {
        return String.format("137%08d", PHONES.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** A user registered at the stand-in and logged in through the login screen. */
    protected BackendStandIn.Account loggedInUser() {
        String phone = newPhone();
        BackendStandIn.Account account = server.register(phone, "secret1");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        logIn(login.get(), phone, "secret1");
        waitUntil(() -> TokenManager.Companion.isLoginValid());
        login.pause().stop().destroy();
        return account;
    }

    protected static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.name, phone);
        type(login, R.id.password, password);
        click(login, "登录");
    }

    /**
     * The system download manager's part, which Robolectric leaves out: fetches the address of the
     * only request through the network into its destination (with one byte more when corrupt)
     * and broadcasts the completion.
     */
    protected void playDownloadManager(boolean corrupt) throws Exception {
        android.app.DownloadManager manager = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = 0;
        while (shadowOf(manager).getRequest(id) == null) id++;
        android.app.DownloadManager.Request request = shadowOf(manager).getRequest(id);
        java.io.File destination = new java.io.File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        okhttp3.Request get = new okhttp3.Request.Builder().url(shadowOf(request).getUri().toString()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(get).execute();
             java.io.FileOutputStream out = new java.io.FileOutputStream(destination)) {
            out.write(response.body().bytes());
            if (corrupt) out.write('!');
        }
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /** Reads a content link that the app hands out, as the app that receives it does. */
    protected byte[] readAsReceiver(android.net.Uri uri) throws Exception {
        try (java.io.InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        // a touch lands on the nearest clickable view
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected static View withText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, a frame's time on, so layout passes and short animations happen too. */
    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Lets the main looper and the network threads run until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets the looper and the network run for a while when the result is that nothing happens. */
    protected static void settle() {
        for (int i = 0; i < 25; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected String nextStartedClass() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
