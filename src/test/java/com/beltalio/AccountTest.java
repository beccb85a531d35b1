/*
 * Robolectric tests that drive the account screens end to end: login, registration, password
 * recovery and change, settings, feedback, the profile tab, logout and avatar upload. Each test
 * builds real activities, types into fields and clicks by label, then waits for asynchronous
 * results with helpers from JobTestSupport such as waitUntil, settle, idle and latestToast. The
 * assertions check both sides: what the inherited server object recorded, such as tokens,
 * passwords, SMS codes and uploaded files, and what the app kept locally in TokenManager and the
 * user table. Device-id tests change the shadowed TelephonyManager, and Robolectric resets shadows
 * between tests.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.entity.User;
import com.beltalio.standin.BackendStandIn;
import com.beltalio.ui.LoginActivity;
import com.beltalio.ui.MainActivity;
import com.beltalio.ui.WebViewActivity;
import com.beltalio.ui.my.AccountSettingActivity;
import com.beltalio.ui.my.FeedBackActivity;
import com.beltalio.ui.my.ModifyPasswordActivity;
import com.beltalio.ui.my.RegisterActivity;
import com.beltalio.util.TokenManager;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends JobTestSupport {

    /**
     * Returns the view of the first MyFragment the activity's manager holds. If there is none, the
     * test fails with an AssertionError instead of a later null pointer.
     */
    private static View myFragmentView(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.beltalio.ui.main.MyFragment) return f.getView();
        }
        throw new AssertionError("no profile tab");
    }

    private User storedUser() {
        // Reads the user table synchronously and returns its first row, or null when the table is
        // empty; the logout test relies on that null.
        return AppDataBase.Companion.getInstance(app).userDao().getUsersSync().stream().findFirst().orElse(null);
    }

    @Test
    public void loginStoresTokenAndUserAndCloses() {
        String phone = newPhone();
        server.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, "secret1");
        // Waiting for the screen to finish lets the asynchronous login complete before any state
        // is read.
        waitUntil(login::isFinishing);
        // The token the app keeps must be the exact one the server issued for this account.
        assertEquals(server.account(phone).token, TokenManager.Companion.token());
        assertEquals(phone, storedUser().getPhone());
        // The stored device id is the one read from the shadowed phone service.
        assertEquals("860000000000042", TokenManager.Companion.getDeviceId());
        assertEquals(app.getString(R.string.login_success), latestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        String phone = newPhone();
        server.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, "wrong");
        // The wait compares against the exact error text the server returns for bad credentials.
        waitUntil(() -> "手机号或密码错误".equals(latestToast()));
        // A failed login leaves no valid session and keeps the screen open for another try.
        assertFalse(TokenManager.Companion.isLoginValid());
        assertFalse(login.isFinishing());
    }

    @Test
    public void withoutADeviceIdLoginIsNotSent() {
        // A null IMEI simulates a device that gives no id, so the login has to stop before any
        // request.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(null);
        String phone = newPhone();
        server.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, phone, "secret1");
        settle();
        assertEquals("无法获取您的设备号,请在应用管理中授予权限", latestToast());
        // a device that refuses its id (Android 10 on) is told the same
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // A fresh activity reads the id again, this time with the phone-state permission revoked.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(refused, phone, "secret1");
        settle();
        assertEquals("无法获取您的设备号,请在应用管理中授予权限", latestToast());
        // Neither attempt reached the server, so the account never received a token.
        assertNull(server.account(phone).token);
    }

    /** The registration screen with the phone, its graph code and its SMS code filled in. */
    private RegisterActivity registrationWithCodes(String phone) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The server keeps graph codes by the screen's random seed. Both that code and the loaded
        // image must exist before the code is typed.
        waitUntil(() -> server.graphCode(register.getRandomStr()) != null
                && ((ImageView) register.findViewById(R.id.graphCodeImage)).getDrawable() != null);
        type(register, R.id.phoneEditor, phone);
        type(register, R.id.graphCodeEditor, server.graphCode(register.getRandomStr()));
        // The captcha label is saved before the request so the check below can prove the countdown
        // changed it.
        String idle = textOf(register, R.id.captchaTextView);
        click(register, "获取验证码");
        waitUntil(() -> server.smsCode(phone, "app_reg") != null);
        waitUntil(() -> app.getString(R.string.message_sms_send).equals(latestToast()));
        // Either the countdown suffix or any change of label passes, so the check does not depend
        // on exact timing.
        assertTrue(textOf(register, R.id.captchaTextView).endsWith("秒后重发") || !idle.equals(textOf(register, R.id.captchaTextView)));
        // The SMS code is read back from the server under the app_reg type.
        type(register, R.id.smsCodeEditor, server.smsCode(phone, "app_reg"));
        return register;
    }

    @Test
    public void registerWithTheCodesLogsInAtOnce() {
        String phone = newPhone();
        RegisterActivity register = registrationWithCodes(phone);
        View button = register.findViewById(R.id.registerButton);
        type(register, R.id.passwordEditor, "newpass");
        // With only one password typed, the register button stays disabled.
        assertFalse(button.isEnabled());
        type(register, R.id.passwordAgainEditor, "newpasz");
        click(register, "注册");
        // A mismatched confirmation is refused locally with a toast.
        assertEquals(app.getString(R.string.password_inconsistent), latestTextAfterIdle());
        type(register, R.id.passwordAgainEditor, "newpass");
        assertTrue(button.isEnabled());
        click(register, "注册");
        // Registration leads straight to a valid session, without going through LoginActivity.
        waitUntil(() -> TokenManager.Companion.isLoginValid());
        assertEquals("newpass", server.account(phone).password);
        assertEquals(phone, storedUser().getPhone());
    }

    @Test
    public void withoutADeviceIdRegistrationDoesNotLogIn() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        String phone = newPhone();
        RegisterActivity register = registrationWithCodes(phone);
        type(register, R.id.passwordEditor, "newpass");
        type(register, R.id.passwordAgainEditor, "newpass");
        click(register, "注册");
        // Refusing the device id blocks only the automatic login; the account below is still
        // created with its password.
        waitUntil(() -> "无法获取您的设备号,请在应用管理中授予权限".equals(latestToast()));
        assertEquals("newpass", server.account(phone).password);
        assertFalse(TokenManager.Companion.isLoginValid());
    }

    @Test
    public void agreementLinkOpensTheWebPage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView agreement = register.findViewById(R.id.tvAgreement);
        // The agreement text carries clickable spans. Calling the first span's onClick directly
        // avoids locating the link by touch position.
        ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        spans[0].onClick(agreement);
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void findPasswordWithTheSmsCode() {
        String phone = newPhone();
        server.register(phone, "forgot");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // This test logs no user in, and the screen settles into find mode.
        waitUntil(modify::isFindMode);
        // getSeed() is the key under which the server kept this screen's graph code.
        waitUntil(() -> server.graphCode(modify.getSeed()) != null);
        type(modify, R.id.tel, phone);
        type(modify, R.id.graphCodeEditor, server.graphCode(modify.getSeed()));
        click(modify, "获取验证码");
        waitUntil(() -> app.getString(R.string.message_sms_send).equals(latestToast()));
        type(modify, R.id.smsCodeEditor, server.smsCode(phone, "app_findpwd"));
        // A direct submit with both passwords empty must be refused with the empty-password toast.
        modify.confirmModifyPassword(modify.findViewById(R.id.submit));
        assertEquals(app.getString(R.string.password_empty), latestTextAfterIdle());
        type(modify, R.id.password, "remembered");
        type(modify, R.id.confirmPassword, "remembered2");
        click(modify, "确定");
        assertEquals(app.getString(R.string.password_inconsistent), latestTextAfterIdle());
        type(modify, R.id.confirmPassword, "remembered");
        click(modify, "确定");
        // Success changes the server-side password and then sends the user on to LoginActivity.
        waitUntil(() -> "remembered".equals(server.account(phone).password));
        waitUntil(() -> LoginActivity.class.getName().equals(nextStartedClass()));
        assertEquals(app.getString(R.string.message_pwd_change_success), latestToast());
    }

    @Test
    public void changePasswordChecksItsFieldsThenChanges() {
        BackendStandIn.Account user = loggedInUser();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // When logged in, the phone field is filled from the account, and the wait also makes sure
        // a graph code exists.
        waitUntil(() -> user.phone.equals(textOf(modify, R.id.tel)) && server.graphCode(modify.getSeed()) != null);
        assertFalse(modify.findViewById(R.id.tel).isEnabled());
        // Each submit below fills in one more field, which proves the order of validation: graph
        // code, then password, then confirmation, then a match.
        modify.confirmModifyPassword(modify.findViewById(R.id.submit));
        assertEquals(app.getString(R.string.captcha_empty), latestTextAfterIdle());
        type(modify, R.id.graphCodeEditor, server.graphCode(modify.getSeed()));
        modify.confirmModifyPassword(modify.findViewById(R.id.submit));
        assertEquals(app.getString(R.string.password_empty), latestTextAfterIdle());
        type(modify, R.id.password, "changed1");
        modify.confirmModifyPassword(modify.findViewById(R.id.submit));
        assertEquals(app.getString(R.string.please_input_new_pwd_again), latestTextAfterIdle());
        type(modify, R.id.confirmPassword, "changed2");
        click(modify, "确定");
        assertEquals(app.getString(R.string.password_inconsistent), latestTextAfterIdle());
        // The SMS code under the app_changepwd type is fetched only here, because none of the
        // earlier checks needed it.
        click(modify, "获取验证码");
        waitUntil(() -> server.smsCode(user.phone, "app_changepwd") != null);
        type(modify, R.id.smsCodeEditor, server.smsCode(user.phone, "app_changepwd"));
        // Correcting the confirmation lets the last submit reach the server.
        type(modify, R.id.confirmPassword, "changed1");
        click(modify, "确定");
        waitUntil(() -> "changed1".equals(server.account(user.phone).password));
    }

    @Test
    public void captchaRequestsNameEachField() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson writes keys from the field annotations in declaration order, so vcode must come
        // before vcode_type.
        assertEquals("{\"vcode\":\"1234\",\"vcode_type\":\"app_change\"}",
                gson.toJson(new com.beltalio.mvvm.model.request.ChangeCaptchaRequest("1234", "app_change")));
        assertEquals("{\"vcode\":\"1234\",\"vcode_type\":\"app_find\"}",
                gson.toJson(new com.beltalio.mvvm.model.request.FindCaptchaRequest("1234", "app_find")));
    }

    @Test
    public void graphCodesThatCannotBeFetchedAreReported() {
        // While the server is unreachable, each screen's graph-code fetch fails and should produce
        // a toast.
        server.unreachable = true;
        ModifyPasswordActivity find = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        waitUntil(() -> find.isFindMode() && latestToast() != null);
        // Reachability is restored briefly so loggedInUser can set up an account, then cut off
        // again for the logged-in screens.
        server.unreachable = false;
        loggedInUser();
        server.unreachable = true;
        // Resetting the toasts makes the next wait see only a toast from the newly built screen.
        org.robolectric.shadows.ShadowToast.reset();
        Robolectric.buildActivity(ModifyPasswordActivity.class).setup();
        waitUntil(() -> latestToast() != null);
        org.robolectric.shadows.ShadowToast.reset();
        Robolectric.buildActivity(com.beltalio.ui.my.BindPayPasswordActivity.class).setup();
        waitUntil(() -> latestToast() != null);
    }

    private static String latestTextAfterIdle() {
        // Toasty posts every toast through the main handler, so the looper has to run before the
        // toast becomes visible.
        idle();
        return latestToast();
    }

    @Test
    public void logoutEndsTheSessionEverywhere() {
        BackendStandIn.Account user = loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The dashboard shows the username once its data has loaded.
        waitUntil(() -> withText(root, user.username) != null);
        click(main, "我的");
        waitUntil(() -> withText(root, "ID:" + user.userid) != null);
        // Settings is opened directly, and main stays alive so its tabs can be checked after
        // logout.
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        click(settings, "退出登录");
        // Both sides must end the session: the server drops the token, and the app's login check
        // turns false.
        waitUntil(() -> user.token == null && !TokenManager.Companion.isLoginValid());
        // Logout also deletes the stored user row.
        waitUntil(() -> storedUser() == null);
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
        // the tabs are reset: the profile tab and the dashboard show the logged-out state
        assertEquals("未登录", ((TextView) myFragmentView(main).findViewById(R.id.username)).getText().toString());
        assertEquals("---", ((TextView) myFragmentView(main).findViewById(R.id.userId)).getText().toString());
        assertNotNull(withText(root, "尚未登录"));
        assertNull(withText(root, user.username));
    }

    @Test
    public void settingsShowVersionMaskedPhoneAndPayPasswordLabel() {
        BackendStandIn.Account user = loggedInUser();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The pay-password label loads asynchronously, so waiting for it also means the screen has
        // its data.
        waitUntil(() -> "绑定交易密码".equals(textOf(settings, R.id.bindOrChangePaypwdEditor)));
        assertEquals("1.3.3", textOf(settings, R.id.versionCodeText));
        // Masking keeps the first three and the last four digits, so an 11-digit 12345678901 shows
        // as 123****8901.
        assertEquals(user.phone.substring(0, 3) + "****" + user.phone.substring(7), textOf(settings, R.id.tel));
        settings.findViewById(R.id.version_layout).performClick();
        // Tapping the version row runs an update check that ends in a toast.
        waitUntil(() -> "已经是最新版了".equals(latestToast()));
        click(settings, "修改登录密码");
        assertEquals(ModifyPasswordActivity.class.getName(), nextStartedClass());
        click(settings, "意见反馈");
        assertEquals(FeedBackActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void feedbackIsKeptByTheServer() {
        BackendStandIn.Account user = loggedInUser();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The send button stays disabled until text is typed.
        assertFalse(feedback.findViewById(R.id.sendButton).isEnabled());
        type(feedback, R.id.feedBack, "夜间模式太暗");
        assertTrue(feedback.findViewById(R.id.sendButton).isEnabled());
        click(feedback, "提交");
        waitUntil(feedback::isFinishing);
        // The server keeps each piece of feedback as a userid:text entry.
        assertTrue(server.feedback.contains(user.userid + ":夜间模式太暗"));
        assertEquals(app.getString(R.string.feedback_message), latestToast());
    }

    @Test
    public void profileTabShowsTheUserAndSetsANickname() {
        BackendStandIn.Account user = loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        View root = main.getWindow().getDecorView();
        waitUntil(() -> withText(root, "ID:" + user.userid) != null);
        assertNotNull(withText(root, app.getString(R.string.please_set_nickname)));
        click(main, app.getString(R.string.please_set_nickname));
        // The nickname dialog is the latest dialog Robolectric recorded.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.nicknameEditor)).setText("银河旅人");
        dialog.findViewById(R.id.dialog_button).performClick();
        // The new name has to reach the server, then the visible profile, then the stored user.
        waitUntil(() -> "银河旅人".equals(user.username));
        waitUntil(() -> withText(root, "银河旅人") != null);
        assertEquals("银河旅人", storedUser().getUserName());
    }

    @Test
    public void longPressOnTheAvatarShowsTheDeviceId() {
        loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        myFragmentView(main).findViewById(R.id.user_avatar).performLongClick();
        idle();
        // The format argument has to be the device id itself.
        assertNotNull(withText(main.getWindow().getDecorView(), app.getString(R.string.your_deviceid, "860000000000042")));
        // a device that refuses its id shows none
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(again, "我的");
        myFragmentView(again).findViewById(R.id.user_avatar).performLongClick();
        idle();
        // When the permission is refused, the id is formatted as an empty string, not as null.
        assertNotNull(withText(again.getWindow().getDecorView(), app.getString(R.string.your_deviceid, "")));
    }

    @Test
    public void profileTabWithoutItsViewLetsLateNewsPass() {
        loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        android.support.v4.app.Fragment my = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.beltalio.ui.main.MyFragment) my = f;
        }
        // Detaching destroys MyFragment's view while the fragment stays in the manager, so the
        // events and the avatar callback below arrive with no view.
        main.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.beltalio.event.DiamondChangeEvent("5"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.beltalio.event.LogoutEvent());
        ((com.beltalio.ui.main.MyFragment) my).onAvatarChange("http://files.example/avatar/late.png");
        // The test passes if nothing throws while the queued work runs.
        idle();
    }

    @Test
    public void loggedOutProfileClickOpensLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.flycoTabLayout);
        // Switching tabs without a login brings up MyFragment, which myFragmentView then finds.
        tabs.setCurrentTab(4);
        idle();
        // When logged out, the settings button leads to LoginActivity instead of settings.
        myFragmentView(main).findViewById(R.id.setting).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStartedClass());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickedPictureIsCroppedUploadedAndShown() throws Exception {
        BackendStandIn.Account user = loggedInUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我的");
        myFragmentView(main).findViewById(R.id.user_avatar).performClick();
        idle();
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.uploadAvatar).performClick();
        // The avatar dialog starts a picker for a result, and its intent is captured so the test
        // can answer it.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_PICK, pick.intent.getAction());

        java.io.File picture = new java.io.File(app.getCacheDir(), "picked.png");
        // A 300 by 200 picture is not square, so a square upload proves that cropping took place.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        com.beltalio.ui.my.CropImageActivity cropper = Robolectric.buildActivity(
                com.beltalio.ui.my.CropImageActivity.class, crop.intent).setup().get();
        // Confirming the crop finishes the cropper with a result intent, which is then handed back
        // to main as the crop's answer.
        shadowOf(cropper).clickMenuItem(R.id.cropConfirm);
        idle();
        assertTrue(cropper.isFinishing());
        android.content.Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop.intent, android.app.Activity.RESULT_OK, cropped);
        // The upload is done once the account's avatar points under the server's file prefix.
        waitUntil(() -> user.avatar.startsWith("http://files.example/avatar/"));
        android.graphics.Bitmap uploaded = android.graphics.BitmapFactory.decodeByteArray(
                server.files.get(user.avatar), 0, server.files.get(user.avatar).length);
        // The expected side is 80 dp in pixels: 80 at density 1.0, 160 at density 2.0.
        int side = (int) (80 * app.getResources().getDisplayMetrics().density);
        assertEquals(side, uploaded.getWidth());
        assertEquals(side, uploaded.getHeight());
        // Last, the stored user row must pick up the new avatar address.
        waitUntil(() -> user.avatar.equals(storedUser().getAvatar()));
    }
}
