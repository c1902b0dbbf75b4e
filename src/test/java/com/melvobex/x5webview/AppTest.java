/*
 * Drives the H5 app end to end against the test server. It covers launch, quick registration from
 * the login dialog, the game page URL carrying the session, and calls through the h5And JavaScript
 * bridge for a role report, a pay and a user switch. Each step waits on a visible effect: a shown
 * dialog, a request the server received, or the WebView's last loaded URL.
 */
package com.melvobex.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.melvobex.js.WebJs;
import com.yx.gamesdk.SdkTestBase;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.dialog.RegisterQuickDialog;
import com.yx.gather.SDK;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The H5 app from its launcher: init, login, the game page, the h5And bridge. */
public class AppTest extends SdkTestBase {

    @Test
    public void startLogsInShowsTheGamePageAndServesTheBridge() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(activity, LoginDialog.class) != null);
        LoginDialog login = shown(activity, LoginDialog.class);
        // no account yet: the dialog opens on quick register, with an account proposed by the server
        waitUntil(() -> ((TextView) view(login.getView(), "yx_account_login_account")).length() > 0);
        // Tapping register has to both log the user into SDK and show the register dialog; the
        // wait below requires both.
        view(login.getView(), "yx_account_login_reg").performClick();
        waitUntil(() -> SDK.getInstance().getSDKUser() != null && shown(activity, RegisterQuickDialog.class) != null);

        // The game page is taken as the first child of the activity's content view, and its system
        // WebView is reached through getView().
        H5X5CacheWebview web = (H5X5CacheWebview) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        android.webkit.WebView system = (android.webkit.WebView) web.getView();
        String url = shadowOf(system).getLastLoadedUrl();
        // The logged-in user's name and token must appear in the loaded URL, as the uname and
        // sessionid parameters.
        assertTrue(url, url.contains("uname=" + SDK.getInstance().getSDKUser().getUsername()));
        assertTrue(url, url.contains("sessionid=" + SDK.getInstance().getSDKUser().getToken()));

        WebJs h5And = (WebJs) shadowOf(system).getJavascriptInterface("h5And");
        h5And.reportUserInfo("{\"dataType\":3,\"serverID\":\"7\",\"serverName\":\"s7\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"12\",\"moneyNum\":\"5\"}");
        // Exactly one userinfo.php request is expected. Its roleName comes from the JSON, while
        // its userid comes from the logged-in user, not from the page.
        waitUntil(() -> server.received("userinfo.php").size() == 1);
        assertEquals("hero", server.received("userinfo.php").get(0).get("roleName"));
        assertEquals("" + SDK.getInstance().getSDKUser().getUserID(), server.received("userinfo.php").get(0).get("userid"));

        // The check only requires that PayDialog appears with a view; the order's fields are not
        // inspected.
        h5And.pay("{\"price\":6,\"productName\":\"60元宝\",\"serverName\":\"s7\",\"roleName\":\"hero\",\"orderID\":\"cp1\"}");
        waitUntil(() -> shown(activity, PayDialog.class) != null);
        assertNotNull(shown(activity, PayDialog.class).getView());

        Thread.sleep(500); // ConnectSDK refuses a login within 500 ms of the pay as a double tap
        h5And.switchUser();
        // A user switch is seen as the page being blanked to about:blank while the login dialog
        // shows again.
        waitUntil(() -> "about:blank".equals(shadowOf(system).getLastLoadedUrl())
                && shown(activity, LoginDialog.class) != null);
    }
}
