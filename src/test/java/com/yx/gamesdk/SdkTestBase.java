package com.yx.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.floatView.FloatViewOntouch;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.SDK;
import com.yx.gather.Tsdk;
import com.yx.gather.channel.TencentLoginControl;
import com.yx.gather.connect.ConnectSDK;
import com.yx.gather.plugin.PayPlugin;
import com.yx.gather.plugin.UserPlugin;
import com.yx.logreport.LogReportUtils;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** Runs the SDK under Robolectric against the stand-in server (each test class in a fresh JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so all tests of a class share one server and its accounts. A test can stop it and
     * set it to null, and the next test then gets a new one.
     */
    protected static SdkServer server;
    /**
     * A new Game for each test, because JUnit builds a new instance of the class for every test.
     */
    protected final Game game = new Game();
    /** Drives the activity of startSdk (to rebuild it as the system does, e.g. on rotation). */
    protected ActivityController<Activity> controller;

    @Before
    public void startServer() {
        // Started lazily: on the first test, and again after a test has set the field to null.
        if (server == null) {
            server = SdkServer.start();
        }
    }

    /** Each test starts as in a new app process: the SDK's singletons and its double-tap timer anew. */
    @Before
    public void freshProcess() throws Exception {
        // Only the static field of each class's own type is cleared, the instance those classes
        // hold of themselves. Other static fields keep their values.
        Class<?>[] singletons = {API.class, ConnectSDK.class, SDK.class, ControlCenter.class, LoginControl.class,
                FloatView.class, FloatViewOntouch.class, UserPlugin.class, PayPlugin.class, Tsdk.class,
                LogReportUtils.class, TencentLoginControl.class};
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    // The timer is cancelled before the field is cleared, because after that
                    // nothing refers to the instance any more.
                    if (field.get(null) instanceof FloatView) {   // its timer would shrink the next test's button
                        Method cancelTimer = FloatView.class.getDeclaredMethod("cancelTimer");
                        cancelTimer.setAccessible(true);
                        cancelTimer.invoke(field.get(null));
                    }
                    field.set(null, null);
                }
            }
        }
        // Back to 0 so that a test's first tap is not taken as a double tap of the previous test's
        // last one.
        Field lastClick = IsFastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // Reset because a static flag left set by one test would carry into the next.
        Constants.ISPAYCALLBACK = false;
    }

    /** Runs the main looper until the condition holds (20 s at most, real time). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock time, because the SDK's network work runs on real threads that idling the
        // looper does not drive. The 20 ms sleep gives those threads time between checks.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** The shown fragment of that class, or null. */
    protected static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Idle first, so pending fragment transactions are done before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // A fragment that has been removed, or has not yet built its view, does not count as
            // shown.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Waits for the fragment of that class to show, and returns it. */
    protected static <T extends Fragment> T waitShown(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // add always returns true, so every try is recorded and the last element holds the latest
        // result. The list is needed because the lambda cannot assign a local variable.
        waitUntil(() -> found.add(shown(activity, type)) && found.get(found.size() - 1) != null);
        return found.get(found.size() - 1);
    }

    protected static <T extends View> T view(View root, String id) {
        // Views are looked up by their resource name, resolved through Utils.addRInfo.
        return root.findViewById(Utils.addRInfo("id", id));
    }

    protected static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    protected static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    /** The manifest's meta-data that the SDK reads, to change at run time. */
    protected static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package manager's own copy, so later meta-data reads in this test see the
        // change.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** A game activity with the SDK initialised (init result 1 received). */
    protected Activity startSdk() {
        // Kept so that a test can recreate the activity. After that, controller.get() returns the
        // new one.
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        API.getInstance().initSDK(activity, game);
        waitUntil(() -> game.results.contains("init 1"));
        return activity;
    }

    /** The login dialog's account tab, opened by the game's API.login. */
    protected View accountLogin(Activity activity) {
        API.getInstance().login(activity);
        View root = waitShown(activity, LoginDialog.class).getView();
        view(root, "yx_tv_alreadyaccount").performClick();
        return root;
    }

    /** Logs in through the login dialog's account tab, as the player does. */
    protected View loginWithAccount(Activity activity, String uname, String password) {
        return loginWithAccount(activity, uname, password, false);
    }

    /** The same, ticking "auto login" first when asked. */
    protected View loginWithAccount(Activity activity, String uname, String password, boolean autoLogin) {
        View root = accountLogin(activity);
        type(root, "yx_account_login_account", uname);
        type(root, "yx_account_login_password", password);
        if (autoLogin) {
            view(root, "yx_cb_auto_login").performClick();
        }
        // Does not wait for the login; callers wait for game.user themselves.
        view(root, "yx_btn_login_account").performClick();
        return root;
    }

    /** What the game receives from the SDK. */
    public static class Game implements SDKCallBack {
        /**
         * Entries are kept in the order they arrive; the tests check whether an entry is present.
         */
        public final List<String> results = new ArrayList<>();
        public SDKUser user;

        public void onInitResult(int code) {
            results.add("init " + code);
        }

        public void onLoginResult(SDKUser user) {
            this.user = user;
            results.add("login " + user.getUsername());
        }

        public void onLogoutResult(int code) {
            results.add("logout " + code);
        }

        public void onPayResult(int code) {
            results.add("pay " + code);
        }

        public void onExitResult(boolean exit) {
            results.add("exit " + exit);
        }
    }
}
