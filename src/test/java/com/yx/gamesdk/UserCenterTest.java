/*
 * Tests the SDK's float button and the user centre it opens, together with the account dialogs and
 * the forgotten-password flow. The helpers send raw touch events to the float button and read the
 * position of its window from its WindowManager.LayoutParams. account() logs in, taps the button
 * and picks the account item to reach AccountDialog. Most steps end with a toast, which toast()
 * waits for. The last test checks that empty or mismatched input is refused without sending any
 * password or phone-check request.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.yx.gamesdk.dialog.AccountDialog;
import com.yx.gamesdk.dialog.AccountUpgradeHintDialog;
import com.yx.gamesdk.dialog.AuthenticationDialog;
import com.yx.gamesdk.dialog.BindingPhoneDialog;
import com.yx.gamesdk.dialog.ChangePsdDialog;
import com.yx.gamesdk.dialog.ForgetPsdDialog;
import com.yx.gamesdk.dialog.SetPsdDialog;
import com.yx.gamesdk.dialog.UserCenterDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The float button, the user centre's account dialogs, the forgotten password. */
public class UserCenterTest extends SdkTestBase {

    /**
     * Sends one touch event with the same down and event time, then idles the main looper so that
     * work posted by the handler is done before the caller asserts.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down and up at one point with no move, so the button takes it as a tap rather than a drag.
     */
    private static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    private static View floatButton() {
        return view(FloatView.getInstance().getContentView(), "img_floaindows");
    }

    /** Where the float button's window is. */
    private static WindowManager.LayoutParams place() {
        // The root view's params are the window's own params, so x and y give its position on
        // screen.
        return (WindowManager.LayoutParams) FloatView.getInstance().getContentView().getRootView().getLayoutParams();
    }

    private static void toast(String text) {
        // Waits rather than reads, because most toasts follow a server reply.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void click(View root, String id) {
        view(root, id).performClick();
    }

    /** Opens the account dialog from the user centre (float button tap) once logged in. */
    private View account(Activity activity) {
        // Expects a login to have been started; the float button is tapped only once it has
        // finished.
        waitUntil(() -> game.user != null);
        tap(floatButton());
        click(waitShown(activity, UserCenterDialog.class).getView(), "yx_tv_account");
        return waitShown(activity, AccountDialog.class).getView();
    }

    /**
     * Dragging moves the window by the finger's offset, and releasing snaps it to the nearer side.
     * After a while the button shrinks and moves partly past the edge; the first tap only restores
     * its size, and the next tap opens the user centre.
     */
    @Test
    public void floatButtonDragsSticksToTheNearerEdgeShrinksAndOpensTheUserCentre() {
        server.addAccount("player5", "secret5", null);
        Activity activity = startSdk();
        loginWithAccount(activity, "player5", "secret5");
        waitUntil(() -> game.user != null);
        View button = floatButton();
        int big = button.getBackground().getIntrinsicWidth();
        // The x of a window flush with the right edge: screen width minus the button window's
        // width.
        int right = (int) Utils.getScreenWidth(activity) - FloatView.getInstance().getContentView().getWidth();
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 250, 200);
        assertEquals(240, place().x);
        assertEquals(190, place().y);
        touch(button, MotionEvent.ACTION_UP, 250, 200);
        assertEquals(right, place().x);

        // Real time passes here until FloatView's timer shrinks the button; freshProcess cancels
        // that timer between tests.
        waitUntil(() -> button.getBackground().getIntrinsicWidth() < big);
        assertTrue(place().x > right);
        tap(button);
        assertEquals(big, button.getBackground().getIntrinsicWidth());
        // The tap on the shrunk button only restores its size, and the user centre stays closed.
        assertNull(shown(activity, UserCenterDialog.class));

        touch(button, MotionEvent.ACTION_DOWN, 250, 200);
        touch(button, MotionEvent.ACTION_MOVE, 240, 200);
        // A move from 250 to 240 shifts the window 10 to the left of the right edge.
        assertEquals(right - 10, place().x);
        touch(button, MotionEvent.ACTION_MOVE, 50, 200);
        touch(button, MotionEvent.ACTION_UP, 50, 200);
        // From 250 to 50 puts the window at right − 200; once released it snaps to the left edge,
        // x 0.
        assertEquals(0, place().x);
        tap(button);
        assertEquals("player5", text(waitShown(activity, UserCenterDialog.class).getView(), "yx_tv_user_account"));
        // While the user centre is open the float button is hidden.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    /**
     * player6 is added without a phone; for it, opening the account dialog also brings up the
     * upgrade hint, which leads to phone binding. The test then changes the password, passes
     * real-name checks and logs out, and logging in again needs the new password.
     */
    @Test
    public void accountDialogUpgradesChangesPasswordChecksRealNameAndLogsOut() throws Exception {
        server.addAccount("player6", "secret6", null);
        Activity activity = startSdk();
        loginWithAccount(activity, "player6", "secret6");
        View account = account(activity);
        click(waitShown(activity, AccountUpgradeHintDialog.class).getView(), "yx_btn_upgrade_account");
        View bind = waitShown(activity, BindingPhoneDialog.class).getView();
        type(bind, "yx_account_phone", "13800000006");
        click(bind, "yx_btn_get_code");
        toast("验证码已发送");
        type(bind, "yx_et_input_code", server.smsCode("13800000006"));
        click(bind, "yx_btn_bind_phone");
        toast("手机绑定成功");

        click(account, "yx_change_psd");
        View psd = waitShown(activity, ChangePsdDialog.class).getView();
        type(psd, "yx_old_psd", "wrong");
        type(psd, "yx_new_psd", "newpass6");
        type(psd, "yx_again_new_psd", "newpass6");
        click(psd, "yx_btn_login_account");
        toast("原密码错误");
        // Waits out that 300 ms window so the second tap is not ignored.
        Thread.sleep(300);   // the dialog ignores a second tap within 300 ms
        type(psd, "yx_old_psd", "secret6");
        click(psd, "yx_btn_login_account");
        toast("修改密码成功");
        // The last saved login entry must now hold the new password.
        LoginInfo saved = LoginInfoUtils.getLoginInfoFromFile().get(LoginInfoUtils.getLoginInfoFromFile().size() - 1);
        assertEquals("player6 newpass6", saved.getU() + " " + saved.getP());
        // The default is true, so reading false shows that false was stored.
        assertEquals(false, SPUtils.get(activity, "isautologin", true));

        click(account, "yx_tv_registration");
        View real = waitShown(activity, AuthenticationDialog.class).getView();
        type(real, "yx_et_authentication", "张三");
        type(real, "yx_et_input_id", "11010119900307777X");
        click(real, "yx_btn_submit");
        toast("认证成功");
        // Once real-name checks pass, the account dialog hides their entry.
        assertEquals(View.GONE, view(account, "yx_tv_registration").getVisibility());

        click(account, "yx_tv_unsubscribe");
        waitUntil(() -> game.results.contains("logout 8"));
        assertNull(shown(activity, UserCenterDialog.class));
        assertFalse(FloatView.getInstance().isShowing());
        // Cleared so the next wait sees the new login.
        game.user = null;
        loginWithAccount(activity, "player6", "newpass6");
        waitUntil(() -> game.user != null);
    }

    /**
     * After the activity is rebuilt, the rebuilt account dialog's logout still gives logout 8 and
     * clears the auto-login flag.
     */
    @Test
    public void accountDialogRebuiltByTheSystemStillLogsOut() {
        server.addAccount("player9", "secret9", "13800000009");
        Activity activity = startSdk();
        // Auto login is ticked, so the flag starts out true.
        loginWithAccount(activity, "player9", "secret9", true);
        account(activity);
        controller.recreate();   // e.g. a rotation: the system builds the open dialogs anew
        // controller.get() now returns the new activity, which holds the rebuilt dialog.
        click(waitShown(controller.get(), AccountDialog.class).getView(), "yx_tv_unsubscribe");
        waitUntil(() -> shown(controller.get(), AccountDialog.class) == null);
        assertTrue(game.results.contains("logout 8"));
        assertEquals(false, SPUtils.get(activity, "isautologin", true));
    }

    @Test
    public void forgottenPasswordIsResetWithAPhoneCode() {
        server.addAccount("player7", "secret7", "13800000007");
        Activity activity = startSdk();
        View login = accountLogin(activity);
        click(login, "yx_login_forget_password");
        View forget = waitShown(activity, ForgetPsdDialog.class).getView();
        type(forget, "yx_input_account", "player7");
        type(forget, "yx_input_phone", "13800000007");
        click(forget, "yx_btn_get_code");
        toast("验证码发送成功");
        type(forget, "yx_et_input_code", server.smsCode("13800000007"));
        click(forget, "yx_btn_bind_phone");
        View set = waitShown(activity, SetPsdDialog.class).getView();
        type(set, "yx_input_newpsd", "newpass7");
        // Mismatched entries are refused at once with a toast, before any request is sent.
        type(set, "yx_input_newpsd_again", "newpass8");
        click(set, "yx_btn_set_psd");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(set, "yx_input_newpsd_again", "newpass7");
        click(set, "yx_btn_set_psd");
        toast("密码重置成功");
        // A successful reset closes the forgotten-password dialog.
        assertNull(shown(activity, ForgetPsdDialog.class));

        // The login dialog from before is still open and takes the new password.
        type(login, "yx_account_login_account", "player7");
        type(login, "yx_account_login_password", "newpass7");
        click(login, "yx_btn_login_account");
        waitUntil(() -> game.user != null);
    }

    @Test
    public void emptyFieldsAndMismatchedPasswordsAreRefusedBeforeAnyRequest() {
        server.addAccount("player8", "secret8", "13800000008");
        // Baseline count, because the server's request log also holds earlier tests' requests.
        int sent = server.received("password").size() + server.received("getpwd_mobile_check").size();
        Activity activity = startSdk();
        View login = accountLogin(activity);
        click(login, "yx_login_forget_password");
        // Tapped with the account field empty.
        click(waitShown(activity, ForgetPsdDialog.class).getView(), "yx_btn_bind_phone");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(login, "yx_account_login_account", "player8");
        type(login, "yx_account_login_password", "secret8");
        click(login, "yx_btn_login_account");
        // A real login in between, since the account dialog needs a logged-in player.
        View account = account(activity);
        click(account, "yx_tv_binding_phone");
        click(waitShown(activity, BindingPhoneDialog.class).getView(), "yx_btn_get_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(account, "yx_tv_registration");
        click(waitShown(activity, AuthenticationDialog.class).getView(), "yx_btn_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        click(account, "yx_change_psd");
        View psd = waitShown(activity, ChangePsdDialog.class).getView();
        click(psd, "yx_btn_login_account");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(psd, "yx_old_psd", "secret8");
        type(psd, "yx_new_psd", "newpass8");
        type(psd, "yx_again_new_psd", "newpass9");
        click(psd, "yx_btn_login_account");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // No password or phone-check request was sent in any of the refused cases.
        assertEquals(sent, server.received("password").size() + server.received("getpwd_mobile_check").size());
    }
}
