/*
 * Tests the third-party channel path with QuickSDK. channelLogin puts the server on login type "0"
 * and the manifest channel id on 5, inits the SDK and logs in, then waits until the game callback
 * holds a user. Each test starts from that logged-in state and checks how pay, logout and role
 * reports are split between QuickSDK and the SDK's own server.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yx.gather.PayParams;
import com.yx.gather.UserExtraData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Map;

/** A third-party channel (YX_CHANNELID 5, login type "0") through QuickSDK. */
public class ChannelTest extends SdkTestBase {

    /** The game starts on channel 5 and logs in through QuickSDK and the server's ext-login. */
    private Activity channelLogin() {
        // Set before init, so the platform answer that init receives is already "0".
        server.setPlatform("0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The channel id is written into the manifest meta-data after the activity is built but
        // before initSDK reads it.
        metaData().putInt("YX_CHANNELID", 5);
        API.getInstance().initSDK(activity, game);
        // No wait is needed here: initSDK has already answered the game with "init 1" by the time
        // it returns.
        assertEquals(Arrays.asList("init 1"), game.results);
        API.getInstance().login(activity);
        waitUntil(() -> game.user != null);
        return activity;
    }

    @Test
    public void loginThroughQuickSdkThenPayIsLeftUnpaid() throws Exception {
        Activity activity = channelLogin();
        // The first ext-login request carries a JSON extension whose openid is the package name
        // and whose platflag is the channel id 5.
        String extension = server.received("extLogin").get(0).get("extension");
        assertTrue(extension.contains("\"openid\":\"" + activity.getPackageName() + "\""));
        assertTrue(extension.contains("\"platflag\":\"5\""));
        assertEquals(activity.getPackageName(), game.user.getThirdUserID());
        // getUid returns the logged-in user's numeric id as a string.
        assertEquals("" + game.user.getUserID(), API.getInstance().getUid());

        Thread.sleep(500);   // the player pays later than the SDK's double-tap interval after login
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setOrderID("cp-1");
        params.setProductName("60钻石");
        API.getInstance().pay(activity, params);
        // The channel pay finishes with the game receiving "pay 33", after the SDK has posted an
        // lyOrder request.
        waitUntil(() -> game.results.contains("pay 33"));
        // The order carries the game's order id as oi, the channel id as lyi and the logged-in
        // username as urN.
        Map<String, String> order = server.received("lyOrder").get(0);
        assertEquals("cp-1", order.get("oi"));
        assertEquals("5", order.get("lyi"));
        assertEquals(game.user.getUsername(), order.get("urN"));
        // After pay, the order id in the game's PayParams must equal the last order id the server
        // issued.
        assertEquals(server.lastOrderId(), params.getOrderID());
        assertEquals(Arrays.asList("init 1", "login " + game.user.getUsername(), "pay 33"), game.results);
    }

    @Test
    public void logoutThroughQuickSdk() {
        Activity activity = channelLogin();
        // Logout on this channel reaches the game as "logout 8" and resets the user id to 0. No
        // unlogin request reaches the server, unlike the official channel's logout.
        API.getInstance().logout(activity);
        assertTrue(game.results.contains("logout 8"));
        assertEquals(0, game.user.getUserID());
        assertTrue(server.received("unlogin").isEmpty());
    }

    @Test
    public void roleDataTypes2To4ReachQuickSdk() {
        Activity activity = channelLogin();
        // Six reports go out, types 0 through 5. QuickSDK records only three of them, the first
        // flagged true, while userinfo.php still receives all six.
        for (int type = 0; type <= 5; type++) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("r" + type);
            API.getInstance().submitExtendData(activity, data);
        }
        assertEquals(Arrays.asList(true, false, false), com.quicksdk.User.getInstance().roleReports);
        waitUntil(() -> server.received("userinfo.php").size() == 6);
    }
}
