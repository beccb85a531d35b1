/*
 * Drives the game hub, membership purchase, rank board and reward screens as a logged-in user,
 * with loggedInUser, click and waitUntil from JobTestSupport. Each test mutates the returned
 * Account or the server's order list, then checks both what the screen shows and what changed at
 * the server. Dialogs are reached through ShadowDialog.getLatestDialog, so each check reads
 * whichever dialog opened last. Because nextStartedClass pops one intent per call, each assertion
 * sees only the activity started by the click just before it.
 */
package com.beltalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltalio.mvvm.model.StringHolder;
import com.beltalio.standin.BackendStandIn;
import com.beltalio.ui.MembershipActivity;
import com.beltalio.ui.WebViewActivity;
import com.beltalio.ui.gamebase.GameBaseActivity;
import com.beltalio.ui.guessboard.RankActivity;
import com.beltalio.ui.my.RewardListActivity;
import com.beltalio.ui.my.VipRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameVipTest extends JobTestSupport {

    private static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Throws when the latest dialog lacks this id or the view is not a TextView; callers wait for
     * the right dialog before reading it.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void gameBaseShowsTheUserAndOpensItsScreens() {
        BackendStandIn.Account user = loggedInUser();
        // The holder is shared app state set before the activity is built, so the bean count shown
        // is this value rather than one loaded for the user.
        StringHolder.INSTANCE.setQudouNumber("321");
        GameBaseActivity game = Robolectric.buildActivity(GameBaseActivity.class).setup().get();
        waitUntil(() -> user.username.equals(textOf(game, R.id.user_name)));
        assertEquals("321", textOf(game, R.id.beanNumber));
        // A freshly registered user has no VIP, so the badge must end up hidden; waitUntil allows
        // for the user data arriving late.
        waitUntil(() -> game.findViewById(R.id.iv_Vip).getVisibility() == View.GONE);
        click(game, "开通VIP");
        assertEquals(MembershipActivity.class.getName(), nextStartedClass());
        click(game, "抽奖");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
        click(game, "PC28");
        assertEquals(WebViewActivity.class.getName(), nextStartedClass());
        click(game, "排行榜");
        assertEquals(RankActivity.class.getName(), nextStartedClass());
        // The rewards screen opens from the options menu, not from a text label, so
        // click(activity, text) cannot reach it.
        shadowOf(game).clickMenuItem(R.id.guess_board);
        assertEquals(RewardListActivity.class.getName(), nextStartedClass());
        click(game, "获取趣豆");
        // The dialog that this click opens is kept so it can still be checked after its go_vip
        // button has started another activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.go_vip).performClick();
        assertEquals(MembershipActivity.class.getName(), nextStartedClass());
        dialog.findViewById(com.zhiwang.planet.R.id.closeBtn).performClick();
        // Runs anything the close button posted before the dialog's state is checked.
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Waits for the named plan, which arrives from the server, then selects it and presses the
     * purchase button. The payment sheet that opens is left as the latest dialog for the caller.
     */
    private MembershipActivity membershipWithChoice(String vipName) {
        MembershipActivity vip = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        waitUntil(() -> withText(root(vip), vipName) != null);
        click(vip, vipName);
        click(vip, "立即开通");
        return vip;
    }

    @Test
    public void payingWithDiamondsMakesTheUserVip() {
        BackendStandIn.Account user = loggedInUser();
        // Enough for any plan in these tests; after the SVIP purchase 20_000 remains, so that plan
        // costs 100_000 − 20_000 = 80_000.
        user.diamonds = 100_000;
        MembershipActivity vip = membershipWithChoice("SVIP");
        // a user without VIP sees the header with the invitation instead of the badge
        assertTrue(vip.findViewById(R.id.vip_end_time).isShown());
        assertEquals("开通VIP尊享特权", textOf(vip, R.id.vip_end_time));
        assertFalse(vip.findViewById(R.id.user_vip_name).isShown());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("SVIP", ((TextView) sheet.findViewById(R.id.vipType)).getText().toString());
        ((RadioButton) sheet.findViewById(R.id.diamondpay)).setChecked(true);
        sheet.findViewById(R.id.payVip).performClick();
        // In these tests the server marks SVIP as vip "2" and 金卡VIP as "1"; "0" means no
        // membership.
        waitUntil(() -> "2".equals(user.vip));
        assertEquals(20_000, user.diamonds);
        // The success message comes in a new dialog, so the wait also demands that the latest
        // dialog is no longer the payment sheet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != sheet && "Vip开通成功".equals(dialogText(R.id.dialog_content)));
        waitUntil(() -> "SVIP".equals(textOf(vip, R.id.user_vip_name)));

        VipRecordActivity records = Robolectric.buildActivity(VipRecordActivity.class).setup().get();
        waitUntil(() -> withText(root(records), "SVIP") != null);
        // The record shows the 80_000 charged above as "80000元".
        assertNotNull(withText(root(records), "80000元"));
        // The paid status is coloured with colorComplete from the app's resources.
        assertEquals(ContextCompat.getColor(app, R.color.colorComplete),
                ((TextView) withText(root(records), "已支付")).getCurrentTextColor());
        // a pull that finds no records any more empties the list and ends
        user.vipRecords.clear();
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = records.findViewById(R.id.smartRefresh);
        pull.autoRefresh();
        // The layout's state goes back to None only once the refresh has finished, so the list
        // check after it sees the reloaded, empty result.
        waitUntil(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertEquals(null, withText(root(records), "SVIP"));
    }

    @Test
    public void vipNeedsAChoiceAndAFriendsId() {
        BackendStandIn.Account user = loggedInUser();
        user.diamonds = 100_000;
        // The friend is only registered, never logged in, so the purchase below reaches them
        // solely through the id typed on the sheet.
        BackendStandIn.Account friend = server.register(newPhone(), "secret2");
        MembershipActivity vip = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        waitUntil(() -> withText(root(vip), "金卡VIP") != null);
        click(vip, "立即开通");
        // Without a chosen plan the button shows a toast instead of the payment sheet.
        assertEquals("请先选择您要开通的vip", latestToast());
        click(vip, "金卡VIP");
        click(vip, "立即开通");
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView userId = sheet.findViewById(R.id.userId);
        // the field shows the user's own id, locked, until the toggle opens it for a friend's
        assertTrue(userId.isShown());
        assertFalse(userId.isEnabled());
        assertEquals(user.userid, userId.getText().toString());
        // The toggle empties and unlocks the id field; paying with it left empty must fail on the
        // client.
        sheet.findViewById(R.id.vip_target).performClick();
        assertEquals("", userId.getText().toString());
        assertTrue(userId.isEnabled());
        ((RadioButton) sheet.findViewById(R.id.diamondpay)).setChecked(true);
        sheet.findViewById(R.id.payVip).performClick();
        // The toast is checked right after idle, with no network wait, because the empty id is
        // rejected before any request.
        idle();
        assertEquals("id不能为空", latestToast());
        userId.setText(friend.userid);
        sheet.findViewById(R.id.payVip).performClick();
        // 金卡VIP gives vip "1" to the friend, while the payer, checked next, keeps "0".
        waitUntil(() -> "1".equals(friend.vip));
        assertEquals("0", user.vip);
    }

    @Test
    public void alipayGetsAnOrderAndStaysUnpaid() {
        BackendStandIn.Account user = loggedInUser();
        // The order count is read first, so the assertion below proves that exactly one order was
        // created by this payment.
        int orders = server.orders.size();
        membershipWithChoice("金卡VIP");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.alipay)).setChecked(true);
        sheet.findViewById(R.id.payVip).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != sheet && "支付失败4000".equals(dialogText(R.id.dialog_content)));
        // The failed payment still leaves the created order at the server, yet no membership.
        assertEquals(orders + 1, server.orders.size());
        assertEquals("0", user.vip);
    }

    @Test
    public void wechatPayFindsNoWechatAndPaysNothing() {
        BackendStandIn.Account user = loggedInUser();
        user.diamonds = 100_000;
        int orders = server.orders.size();
        membershipWithChoice("金卡VIP");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.wechatpay)).setChecked(true);
        sheet.findViewById(R.id.payVip).performClick();
        // No change is expected here, so the test lets things run for a fixed time instead of
        // waiting for a condition.
        settle();
        assertEquals("0", user.vip);
        // Diamonds, VIP and the order count are all unchanged, so the WeChat path neither charged
        // diamonds nor created an order.
        assertEquals(100_000, user.diamonds);
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void rankBoardsAndTheOneTimeClaim() {
        BackendStandIn.Account user = loggedInUser();
        // In the assertions that follow, these 9_000 show on yesterday's board as first place,
        // while today's board leaves the user unranked.
        server.gain(user, 9_000, 1);
        RankActivity today = Robolectric.buildActivity(RankActivity.class).setup().get();
        waitUntil(() -> withText(root(today), "星友火星") != null);
        assertEquals("未进入排名", textOf(today, R.id.today_rank));
        assertFalse(today.findViewById(R.id.rank_btn).isShown());
        shadowOf(today).clickMenuItem(R.id.yesterday_rank_board);
        // The menu starts another RankActivity, and the test builds it from that intent so that it
        // gets the extras which pick the board.
        Intent intent = nextStarted();
        RankActivity yesterday = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
        waitUntil(() -> withText(root(yesterday), "星友土星") != null);
        assertEquals("第1名", textOf(yesterday, R.id.today_rank));
        assertEquals("9000", textOf(yesterday, R.id.today_bean_num));
        // The local variable is captured by the lambda below, which requires it to be effectively
        // final; the claim should add 5000 to it.
        long before = user.diamonds;
        click(yesterday, "领取奖励");
        // After the claim the button is disabled and the account's rankClaimed flag is set, so the
        // reward is paid only once.
        waitUntil(() -> user.diamonds == before + 5000);
        waitUntil(() -> !yesterday.findViewById(R.id.rank_btn).isEnabled());
        assertTrue(user.rankClaimed);
    }

    @Test
    public void rewardCardsOpenBehindThePayPassword() {
        BackendStandIn.Account user = loggedInUser();
        user.payPassword = "246810";
        RewardListActivity rewards = Robolectric.buildActivity(RewardListActivity.class).setup().get();
        waitUntil(() -> withText(root(rewards), "10元话费充值卡") != null);
        // A card reward first asks for the pay password in an AlertDialog; the wrong password
        // "000000" must end in a toast.
        click(rewards, "10元话费充值卡");
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.payPwdEditor)).setText("000000");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "交易密码错误".equals(latestToast()));
        click(rewards, "10元话费充值卡");
        ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.payPwdEditor)).setText("246810");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // In these tests a reward entry holds the card number at index 2 and the card secret at
        // index 3, as the dialog texts below show.
        String[] card = user.rewards.get(0);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.km_number) != null
                && ("卡号：" + card[2]).equals(dialogText(R.id.km_number)));
        assertEquals("卡密：" + card[3], dialogText(R.id.km_secret));
        ShadowDialog.getLatestDialog().findViewById(R.id.km_number).performClick();
        idle();
        assertEquals("已复制卡号", latestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(card[2], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a row shown again for a reward that is no card fetches none
        rewards.onLoadReward(new com.beltalio.mvvm.model.ListResponseWrapper<>(1, 1, java.util.Collections.singletonList(
                new com.beltalio.mvvm.model.entity.Reward("9", "谢谢参与", "2026-12-16", "未中奖", 20)), 0));
        // Runs the list update that onLoadReward made, so the new row can be found by its text.
        idle();
        click(rewards, "谢谢参与");
        settle();
        // The toast is still the one from copying the card number, so clicking the non-card row
        // produced no new toast.
        assertEquals("已复制卡号", latestToast());
    }
}
