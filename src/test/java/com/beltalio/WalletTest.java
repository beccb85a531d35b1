/*
 * Exercises the wallet screens: binding a pay password and an ali account with graphic and SMS
 * codes, the diamond and energy ledger, and withdrawals through the ali or weixin bindings. Each
 * test prepares the server account from loggedInUser and, where a screen reads the locally stored
 * user, writes the same binding flags into the first user of AppDataBase so both sides agree.
 * Screens are built with Robolectric and driven by their visible text, with waitUntil covering the
 * asynchronous server calls. Results are checked on the server account fields, on toasts and
 * dialogs, and on which activity starts next.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.beltalio.event.TabChangeEvent;
import com.beltalio.mvvm.model.AppDataBase;
import com.beltalio.mvvm.model.entity.User;
import com.beltalio.standin.BackendStandIn;
import com.beltalio.ui.WebViewActivity;
import com.beltalio.ui.my.AccountSettingActivity;
import com.beltalio.ui.my.BindPayPasswordActivity;
import com.beltalio.ui.my.MyDetailActivity;
import com.beltalio.ui.my.WithdrawActivity;
import com.beltalio.ui.my.withdraw.BindAliAccountActivity;
import com.beltalio.ui.my.withdraw.WithDrawRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends JobTestSupport {

    /**
     * Reads the first user row through the app database singleton; tests change its bind info and
     * call updateUser so screens reading the local flags see the same state as the server account.
     */
    private User storedUser() {
        return AppDataBase.Companion.getInstance(app).userDao().getFirstUser();
    }

    /**
     * The decor view of the activity's window, the root that withText and visibleList search from.
     */
    private static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void payPasswordIsBoundWithTheSmsCode() {
        // before a user is there, asking for a code does nothing
        BindPayPasswordActivity early = Robolectric.buildActivity(BindPayPasswordActivity.class).setup().get();
        type(early, R.id.graphCodeEditor, "1234");
        click(early, "获取验证码");
        BackendStandIn.Account user = loggedInUser();
        BindPayPasswordActivity bind = Robolectric.buildActivity(BindPayPasswordActivity.class).setup().get();
        // Waits until the screen has fetched a graphic code for its seed and shows the user's
        // phone; only then can the right code be looked up and typed.
        waitUntil(() -> server.graphCode(bind.getSeed()) != null && user.phone.equals(textOf(bind, R.id.tel)));
        click(bind, "获取验证码");
        // This second screen's graphic-code field is still empty, so the click ends in the
        // empty-code toast.
        assertEquals("图形验证码为空", latestToast());
        // a refused code shows the server's message and starts no countdown
        type(bind, R.id.graphCodeEditor, "abc");
        click(bind, "获取验证码");
        waitUntil(() -> "图形验证码错误".equals(latestToast()));
        // server.graphCode(seed) gives the code issued to this screen, and smsCode(phone,
        // "app_bind") the code sent for binding.
        type(bind, R.id.graphCodeEditor, server.graphCode(bind.getSeed()));
        click(bind, "获取验证码");
        waitUntil(() -> app.getString(R.string.message_sms_send).equals(latestToast()));
        type(bind, R.id.smsCodeEditor, server.smsCode(user.phone, "app_bind"));
        type(bind, R.id.payPasswordEditor, "123456");
        type(bind, R.id.payPasswordConfirmEditor, "654321");
        // The mismatched 123456 and 654321 stop at the pay_password_different toast; once both
        // match, the screen finishes and the server account holds 123456.
        click(bind, "确定");
        assertEquals(app.getString(R.string.pay_password_different), latestToast());
        type(bind, R.id.payPasswordConfirmEditor, "123456");
        click(bind, "确定");
        waitUntil(bind::isFinishing);
        assertEquals("123456", user.payPassword);
        assertEquals("绑定密码成功", latestToast());
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settle();
        // Once a pay password exists, AccountSettingActivity labels its entry for changing, not
        // binding, the trade password.
        assertEquals("修改交易密码", textOf(settings, R.id.bindOrChangePaypwdEditor));
    }

    @Test
    public void ledgersListTheRecordsPageByPage() {
        BackendStandIn.Account user = loggedInUser();
        for (int i = 0; i < 12; i++) {
            // Twelve collected bubbles of 5 each give 12 × 5 = 60 diamonds, checked before the
            // screen opens; energy is then set to 33 directly.
            server.dispatchCollect(user, String.valueOf(server.addBubble(user, 5, System.currentTimeMillis()).id));
        }
        user.energy = 33;
        assertEquals(60, user.diamonds);
        MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
        waitUntil(() -> withText(root(detail), "收取趣钻") != null);
        assertEquals("60", textOf(detail, R.id.diamondNumber));
        assertEquals("33", textOf(detail, R.id.energyNumber));
        android.support.v7.widget.RecyclerView list = visibleList(root(detail));
        // The first page holds 10 records; one load-more adds the remaining 2 for 12.
        assertEquals(10, list.getAdapter().getItemCount());
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = (com.scwang.smartrefresh.layout.SmartRefreshLayout) list.getParent();
        pull.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // the last page stopped paging; a pull starts it again
        for (int i = 0; i < 3; i++) server.gain(user, 5, 0);
        // Three more gains make 15 records; the refresh must settle to RefreshState.None before
        // the next load-more, which then shows all 15.
        pull.autoRefresh();
        waitUntil(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        pull.autoLoadMore();
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        click(detail, "说明");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
        click(detail, "提现");
        assertEquals(WithdrawActivity.class.getName(), nextStartedClass());
        TabListener listener = new TabListener();
        EventBus.getDefault().register(listener);
        // The energy entry posts a TabChangeEvent for tab 1 and closes the ledger screen.
        click(detail, "获取能量");
        assertEquals(Integer.valueOf(1), listener.tab);
        assertTrue(detail.isFinishing());
    }

    /**
     * Subscriber that keeps the index of the last TabChangeEvent, null until one arrives.
     */
    public static class TabListener {
        Integer tab;

        @Subscribe
        public void on(TabChangeEvent e) {
            tab = e.getTabIndex();
        }
    }

    /**
     * Depth-first search for the first shown RecyclerView under view. isShown also checks
     * ancestors, so a hidden subtree returns null at its root and its children are never visited;
     * null means no shown list was found.
     */
    static android.support.v7.widget.RecyclerView visibleList(View view) {
        if (!view.isShown()) return null;
        if (view instanceof android.support.v7.widget.RecyclerView) return (android.support.v7.widget.RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = visibleList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void boundAlipayWithdrawsAndShowsTheRecord() {
        BackendStandIn.Account user = loggedInUser();
        user.aliBound = true;
        user.aliAccount = "star@example.com";
        user.aliName = "星星";
        user.payPassword = "123456";
        User stored = storedUser();
        stored.getBindInfo().setAliBind(true);
        stored.getBindInfo().setAliAccountName("star@example.com");
        stored.getBindInfo().setHasSetPaypassword(true);
        AppDataBase.Companion.getInstance(app).userDao().updateUser(stored);
        // 150,000 diamonds are shown as about 15.0 yuan, a rate of 10,000 diamonds per yuan; the
        // 10-yuan withdrawal below leaves 150,000 − 100,000 = 50,000.
        user.diamonds = 150_000;
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitUntil(() -> "150000".equals(textOf(withdraw, R.id.diamondNumber)));
        assertEquals("(约15.0元人民币)", textOf(withdraw, R.id.rmb_value));
        click(withdraw, "支付宝提现");
        // The screen must first show the amount choices and the bound account; no amount is
        // picked, and the success dialog confirms 10 yuan was requested.
        waitUntil(() -> withText(root(withdraw), "50元") != null && withText(root(withdraw), "star@example.com") != null);
        click(withdraw, "立即提现");
        payPassword("123456");
        waitUntil(() -> user.diamonds == 50_000);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("成功申请提现10元，请耐心等待到账", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The dialog title is 18sp, so its pixel size is 18 times scaledDensity.
        assertEquals(18 * app.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) dialog.findViewById(R.id.dialog_title)).getTextSize(), 0.01f);
        dialog.findViewById(R.id.dialog_button).performClick();
        assertEquals(WithDrawRecordActivity.class.getName(), nextStartedClass());

        WithDrawRecordActivity records = Robolectric.buildActivity(WithDrawRecordActivity.class).setup().get();
        waitUntil(() -> withText(root(records), "已到账") != null);
        TextView state = (TextView) withText(root(records), "已到账");
        // A record in the arrived state is coloured with colorComplete.
        assertEquals(ContextCompat.getColor(app, R.color.colorComplete), state.getCurrentTextColor());
        assertNotNull(withText(root(records), "10元"));
    }

    @Test
    public void withdrawBeyondTheBalanceIsStoppedByTheApp() {
        BackendStandIn.Account user = loggedInUser();
        user.aliBound = true;
        User stored = storedUser();
        stored.getBindInfo().setAliBind(true);
        AppDataBase.Companion.getInstance(app).userDao().updateUser(stored);
        // 5,000 diamonds are far below the 100,000 a 10-yuan withdrawal costs, so the app shows
        // its low-balance dialog; after settling, the balance is unchanged and the server recorded
        // no withdrawal.
        user.diamonds = 5_000;
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        click(withdraw, "支付宝提现");
        waitUntil(() -> withText(root(withdraw), "10元") != null);
        click(withdraw, "立即提现");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("趣钻余额不足，加油哦！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        settle();
        assertEquals(5_000, user.diamonds);
        assertTrue(user.withdrawals.isEmpty());
    }

    /** Types the pay password into the dialog that asks for it and confirms. */
    private static void payPassword(String password) {
        // Uses the latest dialog, so it must be called right after the tap that opens the password
        // prompt.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.payPwdEditor)).setText(password);
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void boundWechatWithdrawsOnceItsAmountsArrive() {
        BackendStandIn.Account user = loggedInUser();
        user.wxBound = true;
        user.payPassword = "123456";
        User stored = storedUser();
        stored.getBindInfo().setWeiXinBind(true);
        stored.getBindInfo().setHasSetPaypassword(true);
        AppDataBase.Companion.getInstance(app).userDao().updateUser(stored);
        user.diamonds = 150_000;
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // a tap before the amounts arrive does nothing
        withdraw.findViewById(R.id.withdraw_button).performClick();
        // Waits for the 5-yuan choice and the balance; picking 5 yuan then costs 50,000 diamonds,
        // taking 150,000 to 100,000.
        waitUntil(() -> withText(root(withdraw), "5元") != null && "150000".equals(textOf(withdraw, R.id.diamondNumber)));
        click(withdraw, "5元");
        click(withdraw, "立即提现");
        payPassword("654321");
        // The wrong password brings the server's error toast and leaves the balance; the next
        // prompt with the right one succeeds and is recorded with text "weixin".
        waitUntil(() -> "交易密码错误".equals(latestToast()));
        click(withdraw, "立即提现");
        payPassword("123456");
        waitUntil(() -> user.diamonds == 100_000);
        assertEquals("weixin", user.withdrawals.get(0).text);
    }

    @Test
    public void unboundAccountsShowTheBindPaths() {
        BackendStandIn.Account user = loggedInUser();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitUntil(() -> {
            // The help text of the first fragment must contain "XQ" followed by the user id before
            // the bind path is followed.
            View help = withdraw.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.bind_help_msg);
            return ((TextView) help).getText().toString().contains("XQ" + user.userid);
        });
        click(withdraw, "支付宝提现");
        click(withdraw, "绑定支付宝账号");
        assertEquals(BindAliAccountActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void alipayIsBoundWithTheCodes() {
        BackendStandIn.Account user = loggedInUser();
        BindAliAccountActivity bind = Robolectric.buildActivity(BindAliAccountActivity.class).setup().get();
        waitUntil(() -> server.graphCode(bind.getSeed()) != null);
        View confirm = bind.findViewById(R.id.confirmBindBtn);
        type(bind, R.id.aliAccount, "star@example.com");
        type(bind, R.id.realName, "星星");
        type(bind, R.id.graphCodeEditor, "abc");
        click(bind, "获取验证码");
        waitUntil(() -> "图形验证码错误".equals(latestToast()));
        type(bind, R.id.graphCodeEditor, server.graphCode(bind.getSeed()));
        click(bind, "获取验证码");
        waitUntil(() -> app.getString(R.string.message_sms_send).equals(latestToast()));
        // The confirm button stays disabled until an SMS code is typed.
        assertTrue(!confirm.isEnabled());
        type(bind, R.id.smsCodeEditor, server.smsCode(user.phone, "app_bind"));
        assertTrue(confirm.isEnabled());
        click(bind, "确认绑定");
        waitUntil(() -> user.aliBound);
        // After binding, both the server account and the stored user carry the account, and then
        // the success toast shows.
        waitUntil(() -> storedUser().getBindInfo().isAliBind());
        assertEquals("star@example.com", storedUser().getBindInfo().getAliAccountName());
        waitUntil(() -> app.getString(R.string.ali_bind_success_message).equals(latestToast()));
    }
}
