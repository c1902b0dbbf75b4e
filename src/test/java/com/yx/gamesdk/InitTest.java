/*
 * Tests initSDK. It reads the app id, key and channel id from manifest meta-data into BaseInfo,
 * reports activation through total.php only once across repeated inits, and answers the game each
 * time. It falls back to the stored key when the manifest drops it, and shows an error dialog when
 * the game id is 0.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.yx.gamesdk.net.status.BaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** SDK init. */
public class InitTest extends SdkTestBase {

    @Test
    public void initReadsManifestReportsActivationOnceAndAnswersInit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        API.getInstance().initSDK(activity, game);
        // Waits for both the game's init answer and the single activation report.
        waitUntil(() -> game.results.contains("init 1") && server.received("total.php").size() == 1);
        assertEquals("1001", BaseInfo.gAppId);
        assertEquals("h5gamekey", BaseInfo.gAppKey);
        assertEquals("1", BaseInfo.gChannelId);
        // The state.php request sends platform "1" when no channel id is set in the manifest.
        assertEquals("1", server.received("state.php").get(0).get("platform"));
        // A successful init shows no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second init answers the game again, giving two results, but total.php stays at one
        // request.
        API.getInstance().initSDK(activity, game);
        waitUntil(() -> game.results.size() == 2);
        assertEquals(1, server.received("total.php").size());
    }

    @Test
    public void keyLeftOutOfTheManifestFallsBackToTheStoredValue() {
        // startSdk has already inited once, which stored the key. Re-initing without YX_APP_KEY
        // still yields "h5gamekey" and shows no error.
        Activity activity = startSdk();
        metaData().remove("YX_APP_KEY");
        API.getInstance().initSDK(activity, game);
        waitUntil(() -> game.results.size() == 2);
        assertEquals("h5gamekey", BaseInfo.gAppKey);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingGameIdShowsTheErrorDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A game id of 0 stops init with a showing error dialog whose message names "appid : 0".
        metaData().putInt("YX_GAME_ID", 0);
        API.getInstance().initSDK(activity, game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("appid : 0"));
    }
}
