/*
 * Tests the calls a game makes after init: logout, exit, role data, uid and token, pause and
 * resume, event reporting and the crash log. Most tests start the SDK, log in through the helper
 * with an account added to the server, make an API call, and then check the server's recorded
 * requests, the game's callback results, shared preferences and the dialogs shown. Several steps
 * sleep 500 ms before the next call because the SDK drops a call made too soon after the previous
 * one. The crash test depends on order: a crash recorded before startSdk is uploaded during
 * startSdk.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.fragmentdialog.ExitDiglogFragment;
import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.CrashHandler;
import com.yx.gather.PayParams;
import com.yx.gather.UserExtraData;
import com.yx.logreport.sdk.LogReportSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Logout, exit, role data, uid/token and lifecycle, event reporting and the crash log. */
public class GameCallsTest extends SdkTestBase {

    @Test
    public void logoutTellsTheServerAndTheGame() {
        server.addAccount("player11", "secret1", null);
        Activity activity = startSdk();
        // The trailing true ticks auto-login, so the later check proves that logout clears the
        // flag.
        loginWithAccount(activity, "player11", "secret1", true);
        // The float button shows only after login completes, so the test waits for it before
        // checking that logout hides it.
        waitUntil(() -> game.user != null && FloatView.getInstance().isShowing());

        API.getInstance().logout(activity);
        // Logout answers the game with "logout 8" and sends exactly one unlogin request.
        waitUntil(() -> game.results.contains("logout 8"));
        assertEquals(1, server.received("unlogin").size());
        assertFalse(FloatView.getInstance().isShowing());
        // The default passed to get is true, so this passes only if logout stored false
        // explicitly.
        assertEquals(false, SPUtils.get(activity, "isautologin", true));
        // Uid and token go back to empty strings, the same values the SDK gives before any login.
        assertEquals("", API.getInstance().getUid());
        assertEquals("", API.getInstance().getTokenId());
    }

    @Test
    public void exitAsksThePlayerOrLetsTheGameExit() {
        Activity activity = startSdk();
        API.getInstance().exit(activity);
        // With no YX_ISGAMEEXIT flag, exit shows a system alert dialog carrying the SDK's own
        // confirm text.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // "取消"; "退出" ends the process
        waitUntil(() -> !confirm.isShowing());

        // With the flag true, exit leaves the decision to the game, which receives "exit true" and
        // sees no dialog.
        metaData().putBoolean("YX_ISGAMEEXIT", true);
        API.getInstance().exit(activity);
        waitUntil(() -> game.results.contains("exit true"));

        List<String> exits = new ArrayList<>();
        // The overload that takes a callback shows ExitDiglogFragment instead. Its yx_exit_cencal
        // view opens a web page activity and closes the fragment without running the callback.
        API.getInstance().exit(activity, () -> exits.add("exit"));
        view(waitShown(activity, ExitDiglogFragment.class).getView(), "yx_exit_cencal").performClick();
        assertEquals("http://m.gamesite.example/wap/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shown(activity, ExitDiglogFragment.class));
        API.getInstance().exit(activity, () -> exits.add("exit"));
        // yx_exit_sure runs the callback exactly once, so exits holds a single entry, and it
        // closes the fragment.
        view(waitShown(activity, ExitDiglogFragment.class).getView(), "yx_exit_sure").performClick();
        assertEquals(Arrays.asList("exit"), exits);
        assertNull(shown(activity, ExitDiglogFragment.class));
    }

    @Test
    public void roleDataOfTypesZeroToFiveIsPosted() {
        // addAccount returns the uid the server assigns, so the posted userid can be compared to
        // it.
        String uid = server.addAccount("player13", "secret1", null);
        Activity activity = startSdk();
        loginWithAccount(activity, "player13", "secret1");
        waitUntil(() -> game.user != null);
        // Types 0 and 5 are the two ends of the accepted range, and both are posted. The second
        // post is checked field by field, taking roleName from role and userid and uname from the
        // login.
        API.getInstance().submitExtendData(activity, role(0));
        API.getInstance().submitExtendData(activity, role(5));
        waitUntil(() -> server.received("userinfo.php").size() == 2);
        Map<String, String> posted = server.received("userinfo.php").get(1);
        assertEquals("5", posted.get("dataType"));
        assertEquals("勇者", posted.get("roleName"));
        assertEquals(uid, posted.get("userid"));
        assertEquals("player13", posted.get("uname"));
    }

    @Test
    public void roleDataOfAnotherTypeShowsTheErrorToast() throws Exception {
        Activity activity = startSdk();
        // The userinfo.php count is recorded after start as a baseline, so the check below ignores
        // earlier posts.
        int posted = server.received("userinfo.php").size();
        // Type 6 is refused at once with a toast that names the type. Type -1 is refused as well:
        // after a 500 ms pause the post count is unchanged.
        API.getInstance().submitExtendData(activity, role(6));
        assertEquals("error datatype:6!上报数据datatype不能大于5也不能小于0", ShadowToast.getTextOfLatestToast());
        API.getInstance().submitExtendData(activity, role(-1));
        Thread.sleep(500);
        assertEquals(posted, server.received("userinfo.php").size());
    }

    @Test
    public void uidTokenAndTheFloatButtonFollowTheLoginAndTheGameActivity() {
        server.addAccount("player14", "secret1", null);
        Activity activity = startSdk();
        // Before any login the uid and token are empty strings, not null, and the session id is
        // null.
        assertEquals("", API.getInstance().getUid());
        assertEquals("", API.getInstance().getTokenId());
        assertNull(ControlCenter.getInstance().getSessionId(activity));
        loginWithAccount(activity, "player14", "secret1");
        waitUntil(() -> game.user != null);
        View button = view(FloatView.getInstance().getContentView(), "img_floaindows");
        // onPause hides the float button as INVISIBLE, not GONE, and onResume makes it VISIBLE
        // again.
        API.getInstance().onPause(activity);
        assertEquals(View.INVISIBLE, button.getVisibility());
        API.getInstance().onResume(activity);
        assertEquals(View.VISIBLE, button.getVisibility());
        FloatView.getInstance().startFloatView(activity);   // started again while it shows
        // After the restart the button is looked up again by id, because pause must hide whichever
        // view is now in the content view.
        View again = view(FloatView.getInstance().getContentView(), "img_floaindows");
        API.getInstance().onPause(activity);
        assertEquals(View.INVISIBLE, again.getVisibility());
    }

    /** Also the pay result that the game hands on through onActivityResult. */
    @Test
    public void eventsReachTheReportingBackendAndTheLastCrashIsUploaded() throws Exception {
        // This app id is reported with the init event, which is why the event list starts with
        // "init:7".
        metaData().putInt("YX_JRTT_APPIID", 7);
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));   // stands for Bugly's handler
        // CrashHandler is installed over the test's default handler. The crashing thread's
        // exception still reaches that earlier handler, so CrashHandler hands exceptions on after
        // recording them.
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertEquals("boom", handedOn.get(0).getMessage());

        String uid = server.addAccount("player23", "secret1", null);
        Activity activity = startSdk();
        // startSdk uploads the stored crash info and then clears it. Waiting for the info to be
        // empty means the upload has happened.
        waitUntil(() -> CrashHandlerInfoUtils.getCrashHandlerInfo(activity).isEmpty());
        Map<String, String> log = server.received("sdkErrorLog.php").get(0);
        assertTrue(log.get("msg").contains("IllegalStateException: boom"));
        // error_time is the value kept in the ERRORLOGTIME preference.
        assertEquals(SPUtils.get(activity, "ERRORLOGTIME", ""), log.get("error_time"));

        loginWithAccount(activity, "player23", "secret1");
        waitUntil(() -> game.user != null);
        Thread.sleep(500);   // the SDK drops a call within 500 ms of the last one
        API.getInstance().login(activity);
        // Calling login again while a user is logged in brings up LoginDialog. The register link
        // fills in a generated name, and reg then registers that name and logs it in.
        View root = waitShown(activity, LoginDialog.class).getView();
        view(root, "yx_tv_registeraccount").performClick();
        waitUntil(() -> text(root, "yx_account_login_account").length() > 0);
        String newName = text(root, "yx_account_login_account");
        view(root, "yx_account_login_reg").performClick();
        waitUntil(() -> game.user.getUsername().equals(newName));

        Thread.sleep(500);
        PayParams params = new PayParams();
        params.setOrderID("cp-1");
        params.setProductId("gem6");
        params.setPrice(6);
        API.getInstance().pay(activity, params);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing this package makes the SDK treat the pay app as present, so the WeChat pay
        // option can go ahead.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        server.setPayDo("ipn_sdk");   // WeChat pay through a pay app that answers the game's activity
        view(waitShown(activity, PayDialog.class).getView(), "yx_ll_wxpay").performClick();
        waitUntil(() -> server.received("wx_switch").size() == 1);
        Intent result = new Intent().putExtra("pay_result", "success");
        // The game passes its activity result on to the SDK. Request code 1 with pay_result
        // "success" ends in "pay 10" for the game.
        API.getInstance().onActivityResult(activity, 1, Activity.RESULT_OK, result);
        waitUntil(() -> game.results.contains("pay 10"));
        // Events reach the reporting backend in order: init with app id 7, login with uid,
        // register with the new name, order with product and price, and pay with order id, price
        // and a success flag.
        assertEquals(Arrays.asList("init:7", "login:" + uid, "register:" + newName, "order:gem6:6", "pay:cp-1:6:true"),
                LogReportSDK.getEvents());
    }

    /**
     * Builds a complete role record in which only the data type varies between calls.
     */
    private static UserExtraData role(int dataType) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setServerID("1");
        data.setServerName("一区");
        data.setRoleID("r1");
        data.setRoleName("勇者");
        data.setRoleLevel("10");
        data.setMoneyNum("100");
        return data;
    }
}
