/*
 * Tests the Tencent-style login dialog (YX_ISTENCENT meta-data) and the channel-2 login dialog
 * (YX_CHANNELID 2). Each test starts the SDK, then opens a dialog, either with API.login after the
 * 500 ms guard or with LoginControl.qudao_login. It then taps through register, account, WeChat,
 * one-key and phone-code login, and checks game.user and what the dialogs show. For one-key login
 * the phone sends an SMS, which the test hands to server.smsReceived. Server failure is simulated
 * by pointing the HTTP proxy port at a closed port. One test stops the shared server, so the next
 * test's startServer builds a new one.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.yx.gamesdk.dialog.LoginDialog_qudao;
import com.yx.gamesdk.dialog.LoginDialog_tencent;
import com.yx.gamesdk.dialog.LoginMobileBaseDialog;
import com.yx.gamesdk.dialog.SwiAccountLoadingDialog;
import com.yx.gamesdk.net.status.BaseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/** Tencent-style login (YX_ISTENCENT) and the channel-2 login dialog. */
public class TencentChannelLoginTest extends SdkTestBase {

    /** The game's API.login once the SDK's 500 ms double-tap guard has passed. */
    private static void login(Activity activity) throws InterruptedException {
        // One test calls login up to three times, and each call would otherwise fall within 500 ms
        // of the previous one.
        Thread.sleep(500);
        API.getInstance().login(activity);
    }

    /** Opens one-key login from the shown Tencent dialog and taps it: the text the phone sends by SMS. */
    private static String oneKeySms(Activity activity) {
        // Two dialogs in turn: phone login on the Tencent dialog, then the one-key button on the
        // mobile dialog it opens.
        view(waitShown(activity, LoginDialog_tencent.class).getView(), "yx_tv_phonelogin").performClick();
        view(waitShown(activity, LoginMobileBaseDialog.class).getView(), "yx_img_entermoment").performClick();
        // The shadow SmsManager records the last text sent; here its destination must be the fixed
        // service number.
        assertEquals("106900000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The returned text is what a test passes to server.smsReceived, as if the SMS had reached
        // the server.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
    }

    /** Taps the shown one-key button with the server out of reach (a closed port as the proxy); the sending spinner must go. */
    private static void oneKeyWithServerDown(View oneKey) {
        // Saved so the finally block restores it even when the wait fails; otherwise port 1 would
        // stay set for later tests in this JVM.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            view(oneKey, "yx_img_entermoment").performClick();
            // The latest dialog right after the tap is taken as the sending spinner; its closing
            // shows that the failed request ended the wait.
            Dialog sending = ShadowDialog.getLatestDialog();
            waitUntil(() -> !sending.isShowing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /**
     * Registers and logs in from the Tencent dialog, logs in again with the prefilled account,
     * sends a WeChat login request, and finally logs in by one-key SMS.
     */
    @Test
    public void tencentLoginRegistersLogsInSendsWeChatRequestAndLogsInByOneKeySms() throws Exception {
        metaData().putBoolean("YX_ISTENCENT", true);
        Activity activity = startSdk();
        login(activity);
        View root = waitShown(activity, LoginDialog_tencent.class).getView();
        // Opens the register tab, goes over to account login and back; the account field is then
        // waited on until registration fills it in.
        view(root, "yx_login_regaccount").performClick();
        view(root, "yx_tv_accountlogin").performClick();
        view(root, "yx_login_regaccount").performClick();
        waitUntil(() -> text(root, "yx_account_login_account").length() > 0);
        String uname = text(root, "yx_account_login_account");
        view(root, "yx_account_login_reg").performClick();
        waitUntil(() -> game.user != null);
        assertEquals(uname, game.user.getUsername());

        // Cleared so the wait below sees this login, not the registration.
        game.user = null;
        login(activity);
        View again = waitShown(activity, LoginDialog_tencent.class).getView();
        // The second dialog comes prefilled with the account just registered.
        assertEquals(uname, text(again, "yx_account_login_account"));
        view(again, "yx_btn_login_account").performClick();
        waitUntil(() -> game.user != null);
        assertEquals(uname, game.user.getUsername());

        // game.user is not cleared here, because the WeChat tap is not expected to log anyone in.
        login(activity);
        view(waitShown(activity, LoginDialog_tencent.class).getView(), "yx_tv_wxlogin").performClick();
        // WeChat (a sign-in service) is not on this device: the WeChat SDK takes the request and says so
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));

        game.user = null;
        // The Tencent dialog from the WeChat attempt is still shown, so oneKeySms starts from it.
        server.smsReceived(oneKeySms(activity));
        waitUntil(() -> game.user != null);
        // After the one-key login, neither the mobile dialog nor the Tencent dialog remains.
        assertNull(shown(activity, LoginMobileBaseDialog.class));
        assertNull(shown(activity, LoginDialog_tencent.class));
    }

    /**
     * When no SMS ever arrives, the SDK stops polling and closes the one-key dialog with a toast,
     * leaving the Tencent dialog open and no one logged in.
     */
    @Test
    public void oneKeyLoginGivesUpWhenTheTextNeverArrives() throws Exception {
        metaData().putBoolean("YX_ISTENCENT", true);
        Activity activity = startSdk();
        login(activity);
        oneKeySms(activity);
        // Waiting in two steps gives the polling up to 20 s per waitUntil, 40 s in all.
        waitUntil(() -> server.received("reg_msg").size() >= 3);
        waitUntil(() -> shown(activity, LoginMobileBaseDialog.class) == null);
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", ShadowToast.getTextOfLatestToast());
        // Exactly six polls by the time it gives up.
        assertEquals(6, server.received("reg_msg").size());
        assertNotNull(shown(activity, LoginDialog_tencent.class));
        assertNull(game.user);
    }

    @Test
    public void oneKeyLoginStopsWaitingWhenTheServerIsDown() throws Exception {
        metaData().putBoolean("YX_ISTENCENT", true);
        Activity activity = startSdk();
        login(activity);
        view(waitShown(activity, LoginDialog_tencent.class).getView(), "yx_tv_phonelogin").performClick();
        oneKeyWithServerDown(waitShown(activity, LoginMobileBaseDialog.class).getView());
    }

    /**
     * On the channel dialog the phone tab is part of the same root, so that root itself holds the
     * one-key button.
     */
    @Test
    public void channelOneKeyLoginStopsWaitingWhenTheServerIsDown() {
        metaData().putInt("YX_CHANNELID", 2);
        Activity activity = startSdk();
        // gChannelId is the channel id read from meta-data at init ("2" here, as checked in the
        // last test).
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
        View root = waitShown(activity, LoginDialog_qudao.class).getView();
        view(root, "yx_tv_phonelogin").performClick();
        oneKeyWithServerDown(root);
    }

    /**
     * With seven saved accounts, the channel dialog's history popup lists five of them between a
     * header and a footer row.
     */
    @Test
    public void channelAccountHistoryListsFiveOfManyAccounts() {
        for (int i = 0; i < 7; i++) {
            server.addAccount("many" + i, "secret" + i, null);
        }
        metaData().putInt("YX_CHANNELID", 2);
        Activity activity = startSdk();
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
        View root = waitShown(activity, LoginDialog_qudao.class).getView();
        // The history is only opened once the account field has been filled.
        waitUntil(() -> text(root, "yx_account_login_account").length() > 0);
        view(root, "yx_account_login_more").performClick();
        // The history popup's content is the ListView itself.
        ListView history = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> history.getChildCount() > 0);
        for (int i = 0; i < 3; i++) {
            // Three drags, each of half the list's height, bring the list to its end.
            history.scrollListBy(history.getHeight() / 2);   // the player drags the list to its end
        }
        // The end is reached: the last visible position is the final row, the footer.
        assertEquals(history.getCount() - 1, history.getLastVisiblePosition());
        assertEquals(5 + 2, history.getCount());   // five accounts between the header and the footer
        // Stopping and nulling the server makes startServer start a new one for the next test.
        server.stop();   // the next test gets a new server, without these seven accounts
        server = null;
    }

    @Test
    public void channelDialogLogsInByAccountRegisterAndPhoneAndSwitchesAccount() throws Exception {
        server.addAccount("qudao1", "secret1", null);
        metaData().putInt("YX_CHANNELID", 2);
        Activity activity = startSdk();
        assertEquals("2", BaseInfo.gChannelId);
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
        View root = waitShown(activity, LoginDialog_qudao.class).getView();
        waitUntil(() -> "qudao1".equals(text(root, "yx_account_login_account")));
        // With auto login ticked, the next qudao_login shows the account-switch loading dialog
        // instead of the login dialog.
        view(root, "yx_cb_auto_login").performClick();
        view(root, "yx_btn_login_account").performClick();
        waitUntil(() -> game.user != null);
        assertEquals("qudao1", game.user.getUsername());

        game.user = null;
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
        view(waitShown(activity, SwiAccountLoadingDialog.class).getView(), "yx_btn_swi_account").performClick();
        View switched = waitShown(activity, LoginDialog_qudao.class).getView();
        view(switched, "yx_tv_registeraccount").performClick();
        // The register tab fills in an account name; it is read only once the field is no longer
        // empty.
        waitUntil(() -> text(switched, "yx_account_login_account").length() > 0);
        String uname = text(switched, "yx_account_login_account");
        view(switched, "yx_account_login_reg").performClick();
        waitUntil(() -> game.user != null);
        assertEquals(uname, game.user.getUsername());

        game.user = null;
        LoginControl.getInstance().qudao_login(activity, BaseInfo.gChannelId);
        View phone = waitShown(activity, LoginDialog_qudao.class).getView();
        view(phone, "yx_tv_phonelogin").performClick();
        view(phone, "yx_tv_phonelogin").performClick();
        type(phone, "yx_phonenum_input", "13800000002");
        view(phone, "yx_btn_getverificationcode").performClick();
        // Waits for the send to succeed, so the server has issued the code before it is read.
        waitUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode gives the code the server issued for that number.
        type(phone, "yx_verificationcode_input", server.smsCode("13800000002"));
        view(phone, "yx_btn_login_phonenum").performClick();
        waitUntil(() -> game.user != null);
        assertNull(shown(activity, LoginDialog_qudao.class));
    }
}
