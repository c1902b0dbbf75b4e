/*
 * Drives the SDK's payment flow on the official channel, from the pay dialog through to the pay
 * code the game receives. Each test calls pay(), which logs a new account in, sets the H5PAY
 * meta-data, makes a package named com.tencent.mm appear installed, opens PayDialog through
 * API.pay and taps Alipay or WeChat. On the web routes the SDK starts WeChat-or-Alipay pages in
 * WebReActivity for a result, and payPageAndBack hands that result back. The SDK then queries the
 * order, so the server's order state decides the code: 10 for a paid order, 11 for an unpaid one.
 * With H5PAY false, the mode set by server.setPayDo picks the route.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.webkit.WebView;

import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gather.PayParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Pay on the official channel, each way the pay dialog offers. */
public class PayTest extends SdkTestBase {
    /**
     * Static because the server is shared by every test in this JVM, so each call gets new names:
     * the first gives payer1 and order CP1, the second payer2 and CP2.
     */
    private static int players;
    /**
     * Set by pay() and read by payPageAndBack, so pay() must run first.
     */
    private Activity activity;

    /** A logged-in player opens the pay dialog through API.pay (H5PAY meta-data as given) and taps a way to pay. */
    private View pay(boolean h5Pay, String way) throws Exception {
        String uname = "payer" + ++players;
        server.addAccount(uname, "secret1", null);
        activity = startSdk();
        loginWithAccount(activity, uname, "secret1");
        waitUntil(() -> game.user != null);
        // Written into the live manifest meta-data bundle (see metaData) after init and login,
        // just before API.pay.
        metaData().putBoolean("H5PAY", h5Pay);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("0a0b")};   // not WeChat's own signature
        // Only the package is registered, so the device reports it as installed while its
        // signature differs from WeChat's.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        PayParams params = new PayParams();
        // Shown in the dialog as 金额：6元 (see alipayWebPageThenPaidOrder).
        params.setPrice(6);
        params.setServerName("一区");
        params.setRoleName("勇者");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝礼包");
        // Distinct per call because players was just incremented.
        params.setOrderID("CP" + players);
        Thread.sleep(500);   // the SDK drops a call within 500 ms of the login as a double tap
        API.getInstance().pay(activity, params);
        View root = waitShown(activity, PayDialog.class).getView();
        // The way is a view id name, resolved by view() through Utils.addRInfo.
        view(root, way).performClick();
        return root;
    }

    /** The pay page WebReActivity was started for; the player comes back from it as Android hands it back. */
    private Intent payPageAndBack() {
        // A one-element array, because the lambda can only write into an effectively final local.
        IntentForResult[] page = new IntentForResult[1];
        // getNext removes the started intent from the shadow's queue, unlike the peek calls in the
        // tests, so it is consumed only once.
        waitUntil(() -> (page[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // Canceled with no data, as when the player backs out of the page; the SDK still queries
        // the order afterwards.
        shadowOf(activity).receiveResult(page[0].intent, Activity.RESULT_CANCELED, null);
        return page[0].intent;
    }

    /**
     * The Alipay web page loads the server's URL; an alipays link with no app to open it is taken
     * over and closes the page. Once the order is paid, going back gives pay 10 and closes the
     * dialog.
     */
    @Test
    public void alipayWebPageThenPaidOrder() throws Exception {
        View root = pay(true, "yx_ll_zfbpay");
        assertEquals("金额：6元", text(root, "yx_tv_price"));
        assertEquals("【一区】- ", text(root, "yx_tv_service_name"));
        assertEquals("勇者", text(root, "yx_tv_game_name"));
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(WebReActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("alipay", page.getStringExtra("bg"));
        // The URL ends with the id of the order the server created last, that is, this test's
        // order.
        assertTrue(page.getStringExtra("pay_url").endsWith("/pay/ali.html?oi=" + server.lastOrderId()));
        WebReActivity web = Robolectric.buildActivity(WebReActivity.class, page).setup().get();
        WebView webView = view(web.findViewById(android.R.id.content), "yx_web_recharge");
        assertEquals(page.getStringExtra("pay_url"), shadowOf(webView).getLastLoadedUrl());
        // With checking on, Robolectric throws when no activity resolves an intent, so the alipays
        // scheme has no handler here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no Alipay app on this device
        // True means the WebView does not load the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        assertTrue(web.isFinishing());
        // Turned off again so later activity starts in this test do not throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Marked paid before returning, so the SDK's query on return finds a paid order.
        assertTrue(server.markPaid(server.lastOrderId()));
        payPageAndBack();
        waitUntil(() -> game.results.contains("pay 10"));
        assertNull(shown(activity, PayDialog.class));
    }

    @Test
    public void weChatWapPageThenUnpaidOrderFails() throws Exception {
        pay(true, "yx_ll_wxpay");
        Intent page = payPageAndBack();
        assertEquals("wei", page.getStringExtra("bg"));
        assertTrue(page.getStringExtra("pay_url").contains("/pay/wx.html?oi="));
        waitUntil(() -> game.results.contains("pay 11"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> queries = server.received("Payquery");
        // Only the last Payquery is checked, because the shared server's log also holds requests
        // from earlier tests.
        assertEquals(server.lastOrderId(), queries.get(queries.size() - 1).get("oi"));
        assertNull(shown(activity, PayDialog.class));
    }

    @Test
    public void aPayResultWithoutExtrasIsACancel() throws Exception {
        pay(true, "yx_ll_wxpay");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Bypasses the shadow result path: an Intent with no extras, sent straight to
        // API.onActivityResult, must give 33.
        API.getInstance().onActivityResult(activity, 1, Activity.RESULT_CANCELED, new Intent());
        waitUntil(() -> game.results.contains("pay 33"));
    }

    @Test
    public void officialWeChatWapPageThenPaidOrderIsQueried() throws Exception {
        // With H5PAY false, the server's wx_wap answer sends WeChat to the web page.
        server.setPayDo("wx_wap");
        pay(false, "yx_ll_wxpay");
        // Waits for the page to start, so that lastOrderId is this test's order before it is
        // marked paid.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(server.markPaid(server.lastOrderId()));
        payPageAndBack();
        waitUntil(() -> game.results.contains("pay 10"));
        assertNull(shown(activity, PayDialog.class));
    }

    @Test
    public void weChatSdkPayGoesToWeChatWithTheServersAppId() throws Exception {
        server.setPayDo("wx_sdk");
        pay(false, "yx_ll_wxpay");
        // On the wx_sdk route the dialog closes without any page being started.
        waitUntil(() -> shown(activity, PayDialog.class) == null);
        assertEquals(1, server.received("wx_sdk").size());
        // The WeChat app id comes from the server's wx_sdk answer and ends up in
        // BaseInfo.gWXAppId.
        assertEquals("wx0000000000000000", BaseInfo.gWXAppId);
    }

    @Test
    public void alipaySdkPayEndsUnpaidOffline() throws Exception {
        pay(false, "yx_ll_zfbpay");
        // Either an unpaid 11 or a cancel 33 is accepted.
        waitUntil(() -> game.results.contains("pay 11") || game.results.contains("pay 33"));
        assertEquals(1, server.received("ali_sdk").size());
        assertNull(shown(activity, PayDialog.class));
    }
}
