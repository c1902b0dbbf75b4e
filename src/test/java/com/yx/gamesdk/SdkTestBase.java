package com.yx.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;

import com.yx.gamesdk.utils.Utils;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** Runs the SDK under Robolectric against the stand-in server (each test class in a fresh JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static SdkServer server;
    protected final Game game = new Game();

    @Before
    public void startServer() {
        if (server == null) {
            server = SdkServer.start();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most, real time). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected static <T extends View> T view(View root, String id) {
        return root.findViewById(Utils.addRInfo("id", id));
    }

    /** What the game receives from the SDK. */
    public static class Game implements SDKCallBack {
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
