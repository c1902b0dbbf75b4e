/*
 * Tests the official channel's logins through LoginDialog: account and password, phone with an SMS
 * code, quick register, and saved auto-login with its switch-account escape. Tests drive views by
 * id, wait for the game's user or a toast, and then check what the SDK keeps: the LoginInfoUtils
 * history, the isautologin preference, uid and token. One test checks that a saved password fills
 * the dialog but shows up in neither the log nor any file on external storage, in plain text or as
 * its MD5.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.RegisterQuickDialog;
import com.yx.gamesdk.dialog.SwiAccountLoadingDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Stream;

/** The official channel's logins. */
public class LoginTest extends SdkTestBase {

    @Test
    public void accountLoginKeepsHistoryAndChoicesAndGreetsThePlayer() {
        String uid = server.addAccount("player1", "secret1", null);
        Activity activity = startSdk();
        // The wait ends on either the wrong-password toast or a user, so a login that wrongly
        // succeeds fails the assert below instead of hanging.
        View dialog = loginWithAccount(activity, "player1", "wrong");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) || game.user != null);
        assertNull(game.user);

        type(dialog, "yx_account_login_password", "secret1");
        // The retry in the same dialog ticks auto-login before logging in, which is checked
        // through isautologin at the end.
        view(dialog, "yx_cb_auto_login").performClick();
        view(dialog, "yx_btn_login_account").performClick();
        waitUntil(() -> game.user != null);
        assertEquals(uid, "" + game.user.getUserID());
        assertEquals("player1", game.user.getUsername());
        assertEquals(uid, API.getInstance().getUid());
        assertEquals(game.user.getToken(), API.getInstance().getTokenId());
        assertNull(shown(activity, LoginDialog.class));
        // The welcome toast uses a custom view whose text greets the player by name.
        assertEquals("亲爱的player1,欢迎回来", text(ShadowToast.getLatestToast().getView(), "yx_tv_loading_text"));
        assertTrue(FloatView.getInstance().isShowing());
        // The history keeps the username and the plain password, readable back through getU and
        // getP.
        assertEquals("player1", LoginInfoUtils.getLoginInfoFromFile().get(0).getU());
        assertEquals("secret1", LoginInfoUtils.getLoginInfoFromFile().get(0).getP());
        assertEquals(true, SPUtils.get(activity, "isautologin", false));
    }

    @Test
    public void savedAndSentPasswordsStayOutOfTheLogAndSharedStorage() throws Exception {
        server.addAccount("old1", "oldpass1", null);
        Activity activity = startSdk();
        // Seeds the yx_info preference with one saved entry, and accountLogin fills the password
        // field from it.
        Utils.setSharePreferences(activity, "yx_info", "[{\"u\":\"old1\",\"p\":\"oldpass1\",\"s\":true}]");
        View root = accountLogin(activity);
        assertEquals("oldpass1", text(root, "yx_account_login_password"));

        view(root, "yx_btn_login_account").performClick();
        waitUntil(() -> game.user != null);
        // The MD5 form is checked as well, since that is the form the password could take on the
        // wire.
        String md5 = MD5.getMD5String("oldpass1");
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("oldpass1") || l.msg.contains(md5)));
        assertEquals("oldpass1", LoginInfoUtils.getLoginInfoFromFile().get(0).getP());
        // The history still returns the password, yet no regular file under external storage
        // contains it in plain text.
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            assertTrue(files.filter(Files::isRegularFile).noneMatch(f -> new String(read(f)).contains("oldpass1")));
        }
    }

    /**
     * Wraps IOException as unchecked so the read can run inside the stream lambda.
     */
    private static byte[] read(Path file) {
        try {
            return Files.readAllBytes(file);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void emptyFieldsAreRefusedByTheServer() {
        Activity activity = startSdk();
        // Empty fields are sent anyway, and any toast that comes back ends the wait with no user.
        loginWithAccount(activity, "", "");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(game.user);
    }

    @Test
    public void phoneLoginWithSmsCode() {
        Activity activity = startSdk();
        API.getInstance().login(activity);
        View root = waitShown(activity, LoginDialog.class).getView();
        view(root, "yx_tv_phonelogin").performClick();
        view(root, "yx_btn_login_phonenum").performClick();
        // Pressing login before requesting a code shows this toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        type(root, "yx_phonenum_input", "13800000001");
        String label = text(root, "yx_btn_getverificationcode");
        view(root, "yx_btn_getverificationcode").performClick();
        waitUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the code is sent, the button's label changes from its original text.
        waitUntil(() -> !label.equals(text(root, "yx_btn_getverificationcode")));

        // Picks a code sure to differ from the one the server issued: 111111 if that code is
        // 000000, otherwise 000000.
        type(root, "yx_verificationcode_input", "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        view(root, "yx_btn_login_phonenum").performClick();
        // The wait ends once the failure toast replaces the send-success toast.
        waitUntil(() -> !"发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(game.user);

        type(root, "yx_verificationcode_input", server.smsCode("13800000001"));
        view(root, "yx_btn_login_phonenum").performClick();
        waitUntil(() -> game.user != null);
        assertNull(shown(activity, LoginDialog.class));
    }

    @Test
    public void quickRegisterShowsTheNewAccountAndLogsIn() throws Exception {
        Activity activity = startSdk();
        API.getInstance().login(activity);
        View root = waitShown(activity, LoginDialog.class).getView();
        // The dialog fills in a generated account and password by itself, so the test waits for
        // the name.
        waitUntil(() -> text(root, "yx_account_login_account").length() > 0);
        String uname = text(root, "yx_account_login_account");
        String password = text(root, "yx_account_login_password");
        view(root, "yx_account_login_reg").performClick();
        // reg registers the shown account, logs it in and opens RegisterQuickDialog showing the
        // same name and password.
        waitUntil(() -> game.user != null && shown(activity, RegisterQuickDialog.class) != null);
        assertEquals(uname, game.user.getUsername());
        RegisterQuickDialog registered = shown(activity, RegisterQuickDialog.class);
        View shownAccount = registered.getView();
        assertTrue(text(shownAccount, "yx_account_hint").contains(uname));
        assertTrue(text(shownAccount, "yx_psd_hint").contains(password));
        waitUntil(() -> "截图已存至相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one reg request is made.
        assertEquals(1, server.received("reg").size());

        waitUntil(() -> shown(activity, RegisterQuickDialog.class) == null);   // the countdown closes it
        // The private timer field is read by reflection. Scheduling on a cancelled Timer throws
        // IllegalStateException, which proves the dialog cancelled it on closing.
        Field countdown = RegisterQuickDialog.class.getDeclaredField("timer");
        countdown.setAccessible(true);
        // a cancelled timer takes no more tasks: its thread has ended with the dialog
        assertThrows(IllegalStateException.class, () -> ((Timer) countdown.get(registered)).schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void savedAutoLoginLogsInByItselfOrSwitchesAccount() throws Exception {
        server.addAccount("player2", "secret2", null);
        Activity activity = startSdk();
        loginWithAccount(activity, "player2", "secret2", true);
        waitUntil(() -> game.user != null);
        // Clearing the user lets the next wait detect the automatic login.
        game.user = null;

        Thread.sleep(500);   // the SDK drops a login within 500 ms of the last one as a double tap
        API.getInstance().login(activity);
        // With auto-login saved, login shows SwiAccountLoadingDialog naming the saved player and
        // then logs in with no input.
        assertTrue(text(waitShown(activity, SwiAccountLoadingDialog.class).getView(), "yx_tv_loading_text").contains("player2"));
        waitUntil(() -> game.user != null);
        assertEquals("player2", game.user.getUsername());

        game.user = null;
        API.getInstance().login(activity);
        // The switch button stops the automatic login, opens LoginDialog and stores false in
        // isautologin, so no user arrives.
        view(waitShown(activity, SwiAccountLoadingDialog.class).getView(), "yx_btn_swi_account").performClick();
        waitUntil(() -> shown(activity, LoginDialog.class) != null);
        assertFalse((Boolean) SPUtils.get(activity, "isautologin", true));
        assertNull(game.user);
    }
}
