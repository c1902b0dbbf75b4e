/*
 * Exercises the user-centre pages against the local SdkServer. Each test adds an account on the
 * server, starts the SDK, logs in and opens the centre from the float button. It then works one
 * page: gift-bag claims and codes, notice history and read marks, customer-service intents,
 * monthly pay records, or web pages in a dialog or an activity. List contents are read by asking
 * each adapter to build a row, so the checks see what the list would draw for the current data.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.dialog.CommomWebViewDialog;
import com.yx.gamesdk.dialog.ContactCustomerServicesDialog;
import com.yx.gamesdk.dialog.GiftBagDialog;
import com.yx.gamesdk.dialog.NoticeDialog;
import com.yx.gamesdk.dialog.PayRecordFrgment;
import com.yx.gamesdk.dialog.SelectPayRecordDialog;
import com.yx.gamesdk.dialog.UserCenterDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import standin.SdkServer;

/** The user centre's gift bag, notices, customer service, pay records and web pages. */
public class CentrePagesTest extends SdkTestBase {
    /**
     * Set by openFromCentre, which every test here calls first.
     */
    private Activity activity;

    /** Logs in as uname, taps the float button and the user centre's entry; returns the centre's view. */
    private View openFromCentre(String uname, String entry) {
        // Every account uses the same password, so the login call below matches whatever name is
        // given.
        server.addAccount(uname, "pw123456", null);
        activity = startSdk();
        loginWithAccount(activity, uname, "pw123456");
        // game.user must be set before the float button is tapped, so the centre opens for a
        // logged-in user.
        waitUntil(() -> game.user != null);
        view(FloatView.getInstance().getContentView(), "img_floaindows").performClick();
        View centre = waitShown(activity, UserCenterDialog.class).getView();
        // A null entry leaves the centre on its own view. This serves tests that tap an entry
        // later or only read the centre.
        if (entry != null) {
            view(centre, entry).performClick();
        }
        return centre;
    }

    /** The view of the dialog shown with that tag from inside the dialog (from its child fragments). */
    private static View inner(android.app.Fragment parent, String tag) {
        // Waits on both the tagged child fragment and its view, because the fragment can be found
        // before its view is created.
        waitUntil(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null
                && parent.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return parent.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the year or month field of the month picker and the item at that position; returns its text. */
    private static String pick(View select, String field, int position) {
        view(select, field).performClick();
        // The picker's list sits in a popup window, read as the latest popup the application
        // shadow recorded. Each call to pick therefore reads the popup its own tap just opened.
        ListView items = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "yx_ls_select_payrecord_data");
        View item = row(items, position);
        // The row built by the adapter is passed as the clicked view, and the position doubles as
        // the id.
        items.performItemClick(item, position, position);
        return text(item, "yx_tv_select_payrecord_data");
    }

    /** Row i of the list as the list draws it. */
    private static View row(ListView list, int i) {
        // Passing null as convertView makes the adapter build a fresh row bound to the current
        // data. Calling again after a refresh shows the new values.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void giftBagListsClaimsCopiesShowsDetailAndMyCodes() {
        openFromCentre("gifter", "yx_tv_gift_bag");
        GiftBagDialog bagDialog = waitShown(activity, GiftBagDialog.class);
        View bag = bagDialog.getView();
        ListView gifts = view(bag, "yx_lv_gift_bag");
        // Three gifts are expected. The first shows 100 remaining, which the claim below takes to
        // 99.
        waitUntil(() -> gifts.getAdapter().getCount() == 3);
        View first = row(gifts, 0);
        assertEquals("新手礼包", text(first, "yx_tv_gift_name"));
        assertEquals("金币x1000，体力x50", text(first, "yx_main_text_content"));
        assertEquals("剩余量:100", text(first, "yx_tv_gift_surplus"));
        assertEquals("截止日期:2099-12-31", text(first, "yx_tv_gift_deadline"));

        view(first, "yx_btn_getgift").performClick();
        View got = inner(bagDialog, "GetGiftCodeDialog");
        String code = text(got, "yx_tv_giftcode");
        // A code is four word characters, four more, then two, joined by hyphens, for example
        // AB12-CD34-EF.
        assertTrue(code.matches("\\w{4}-\\w{4}-\\w{2}"));
        view(got, "yx_getgiftcode_copy").performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // The row is rebuilt on each poll until the list refreshes after the claim. The remainder
        // goes from 100 to 99 and the button then reads as claimed.
        waitUntil(() -> text(row(gifts, 0), "yx_tv_gift_surplus").equals("剩余量:99"));
        assertEquals("已领取", text(row(gifts, 0), "yx_btn_getgift"));

        gifts.performItemClick(row(gifts, 1), 1, 1);
        View detail = inner(bagDialog, "GiftContentDialog");
        assertEquals("充值礼包", text(detail, "yx_tv_gift_name_detail"));
        // The detail shows the bare remaining count, without the list's "剩余量:" prefix.
        assertEquals("50", text(detail, "yx_tv_gift_surplus_detail"));
        ImageView picture = view(detail, "yx_gift_gameicon_detail");
        // The picture arrives asynchronously; a BitmapDrawable in the ImageView marks it loaded.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        view(detail, "yx_iv_close_dia").performClick();

        // The second tab lists the user's own codes. It should hold only the code claimed above,
        // with its gift's name.
        view(bag, "yx_rb_select_case_number").performClick();
        ListView mine = view(bag, "yx_lv_number_case");
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        assertEquals(code, text(row(mine, 0), "yx_tv_gift_code"));
        assertEquals("新手礼包", text(row(mine, 0), "yx_tv_gift_name"));
    }

    @Test
    public void giftDetailIsShownAgainWhenTheSystemRebuildsTheScreen() {
        openFromCentre("turner", "yx_tv_gift_bag");
        GiftBagDialog bagDialog = waitShown(activity, GiftBagDialog.class);
        ListView gifts = view(bagDialog.getView(), "yx_lv_gift_bag");
        waitUntil(() -> gifts.getAdapter().getCount() == 3);
        gifts.performItemClick(row(gifts, 1), 1, 1);
        inner(bagDialog, "GiftContentDialog");
        // The activity is rebuilt from saved state. The bag and its inner detail must then be
        // restored by the fragment managers of the new activity, which is why the lookup below
        // uses controller.get().
        controller.recreate();   // e.g. a rotation
        View detail = inner(waitShown(controller.get(), GiftBagDialog.class), "GiftContentDialog");
        assertEquals("充值礼包", text(detail, "yx_tv_gift_name_detail"));
    }

    @Test
    public void giftBagClosedBeforeAFailedAnswerArrives() {
        View centre = openFromCentre("leaver", null);
        // The session is ended on the server before the bag opens, so the bag's requests are
        // answered for a logged-out user.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute();   // the server ends the session
        waitUntil(() -> server.received("unlogin").size() == 1);
        view(centre, "yx_tv_gift_bag").performClick();
        // Each executePendingTransactions makes the show, and then the close, take effect at once.
        // The bag is therefore gone before its answers can arrive.
        activity.getFragmentManager().executePendingTransactions();
        view(activity.getFragmentManager().findFragmentByTag("GiftBagDialog").getView(), "yx_iv_close_dia").performClick();
        activity.getFragmentManager().executePendingTransactions();
        // both tabs' lists are answered after the bag is gone (an earlier test's answers may still come in)
        waitUntil(() -> server.received("gamecode").stream().filter(p -> "leaver".equals(p.get("uname"))).count() == 2
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Idling runs the answers' main-thread callbacks after the bag is gone. With no assert,
        // the test passes as long as none of them throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticesShowNewestPageAndHistoryAndMarkRead() {
        View centre = openFromCentre("reader", null);
        // The test waits for the red dot, which marks an unread notice, before opening the
        // notices.
        waitUntil(() -> view(centre, "yx_iv_red_dot").getVisibility() == View.VISIBLE);
        view(centre, "yx_tv_announcement").performClick();
        View notice = waitShown(activity, NoticeDialog.class).getView();
        // The notice view opens on page 3, the newest of the three notices the server serves.
        waitUntil(() -> (SdkServer.HOST + "notice/3.html").equals(shadowOf((WebView) view(notice, "yx_wv_notice")).getLastLoadedUrl()));

        view(notice, "yx_rb_select_history").performClick();
        ListView list = view(notice, "listView");
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("五一活动公告", text(row(list, 1), "yx_tv_title"));
        // The title colour before the tap is kept, so the read mark can be detected as a colour
        // change.
        int unread = ((TextView) view(row(list, 1), "yx_tv_title")).getCurrentTextColor();
        list.performItemClick(row(list, 1), 1, 1);
        // Tapping a history item starts CommonWebActivity with the page in its "url" extra,
        // instead of loading the page in place.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(SdkServer.HOST + "notice/2.html", page.getStringExtra("url"));
        waitUntil(() -> ((TextView) view(row(list, 1), "yx_tv_title")).getCurrentTextColor() != unread);
        // Besides the colour change, the read mark reaches the server as a notice_read request
        // carrying this user's name.
        assertEquals("reader", server.received("notice_read").get(0).get("uname"));
    }

    @Test
    public void customerServiceDialsOpensQqAndTheOnlinePage() {
        openFromCentre("asker", "yx_tv_customer_service");
        View dialog = waitShown(activity, ContactCustomerServicesDialog.class).getView();
        // The wait on the phone row's visibility lets the contact data load before any tap.
        waitUntil(() -> view(dialog, "yx_tv_call_phone").getVisibility() == View.VISIBLE);
        view(dialog, "yx_tv_call_phone").performClick();
        // Each tap starts one activity. getNextStartedActivity hands them back in order, one per
        // call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        view(dialog, "yx_tv_add_qq").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("uin=800000000"));
        view(dialog, "yx_tv_add_qq_group").performClick();
        // The group link ends with its key URL-encoded, %3D being "=".
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3DabcKey"));
        view(dialog, "yx_tvcontact_online").performClick();
        assertEquals(SdkServer.HOST + "kf.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void payRecordsOfTheChosenMonth() {
        openFromCentre("payer", null);
        // Day 15 of January last year, used for two orders outside the current month.
        Calendar lastJan = Calendar.getInstance();
        lastJan.set(lastJan.get(Calendar.YEAR) - 1, Calendar.JANUARY, 15);
        // The orders are added after login but before the records page opens, so the page's first
        // query sees all three.
        server.addPaidOrder("payer", "6", "60钻石", Calendar.getInstance().getTime());
        server.addPaidOrder("payer", "30", "300钻石", lastJan.getTime());
        server.addPaidOrder("payer", "12", "120钻石", lastJan.getTime());
        new PayRecordFrgment().show(activity.getFragmentManager(), "PayRecordFrgment");
        View records = waitShown(activity, PayRecordFrgment.class).getView();
        ListView list = view(records, "yx_lv_pay_record");
        // The page opens on the current month, which holds only the order of 6.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("60钻石", text(row(list, 0), "yx_pay_record_title"));
        // Each row's amount shows two decimals, while the total shows the bare sum.
        assertEquals("￥6.00", text(row(list, 0), "yx_tv_pay_record_money"));
        assertEquals("累计充值￥6", text(records, "yx_pay_record_money"));

        view(records, "yx_img_select").performClick();
        View select = waitShown(activity, SelectPayRecordDialog.class).getView();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Position 1 of the year list is last year, so the current year is at position 0. Position
        // 0 of the month list is January. The picker labels both with a unit and a leading zero,
        // as in "01月".
        assertEquals((year - 1) + "年", pick(select, "yx_rl_select_year", 1));
        assertEquals("01月", pick(select, "yx_rl_select_moon", 0));
        assertEquals((year - 1) + "年", text(select, "yx_tv_select_year"));
        assertEquals("01月", text(select, "yx_tv_select_moon"));
        view(select, "yx_btn_getselect_payrecord_date").performClick();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals((year - 1) + "-1", text(records, "yx_pay_record_date"));
        // Last January's total is 30 + 12 = 42. Its date label is year-month with no leading zero,
        // unlike the picker's "01月".
        assertEquals("累计充值￥42", text(records, "yx_pay_record_money"));
        assertEquals("120钻石", text(row(list, 1), "yx_pay_record_title"));
    }

    @Test
    public void aMonthWithoutPayRecords() {
        openFromCentre("saver", null);
        new PayRecordFrgment().show(activity.getFragmentManager(), "PayRecordFrgment");
        View records = waitShown(activity, PayRecordFrgment.class).getView();
        // With no orders the total still reads ￥0 once the answer arrives, so the wait on that
        // text marks the load.
        waitUntil(() -> text(records, "yx_pay_record_money").equals("累计充值￥0"));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the label; March, for example,
        // gives "<year>-3".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(records, "yx_pay_record_date"));
        assertEquals(0, ((ListView) view(records, "yx_lv_pay_record")).getAdapter().getCount());
    }

    @Test
    public void forumAndOfficialSiteAreNotOpenYetAndWebPagesShowInADialogOrTheActivity() {
        View centre = openFromCentre("surfer", "yx_tv_forum");
        // Forum and official site each only show the not-open toast. The toast is reset in
        // between, so the second check cannot pass on the first toast.
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        view(centre, "yx_tv_official_website").performClick();
        assertEquals("暂未开放，敬请期待", ShadowToast.getTextOfLatestToast());

        String page = SdkServer.HOST + "kf.html";
        // The web dialog takes the URL and the title in its constructor.
        new CommomWebViewDialog(page, "在线客服").show(activity.getFragmentManager(), "CommomWebViewDialog");
        View dialog = waitShown(activity, CommomWebViewDialog.class).getView();
        assertEquals("在线客服", text(dialog, "yx_tv_top_title"));
        assertEquals(page, shadowOf((WebView) view(dialog, "yx_dialog_webview")).getLastLoadedUrl());

        Intent open = new Intent(activity, CommonWebActivity.class).putExtra("url", page);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, open).setup().get();
        // The activity's WebView is looked up as the first child of a container whose id is
        // resolved by name through Utils.addRInfo.
        ViewGroup blank = web.findViewById(Utils.addRInfo("id", "yx_ll_blank_view"));
        assertEquals(page, shadowOf((WebView) blank.getChildAt(0)).getLastLoadedUrl());
        // Mixed content is refused: a secure page in this WebView may not load insecure resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) blank.getChildAt(0)).getSettings().getMixedContentMode());
    }
}
