/*
 * Tests the library's helper classes as a game would call them after startSdk has read the
 * manifest. The HTTP helpers, the log upload and the image downloads all talk to the SdkServer
 * host, and each test checks the answer as parsed or stored: a quick-register account, the
 * platform JSON, a posted log, and a picture scaled to an image view. Two tests need no server:
 * one reflects over the local sample method's generic signature, and one drives CommomDialog's
 * views by id.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yx.gamesdk.dialog.CommomDialog;
import com.yx.gamesdk.net.image.DownloadImgUtils;
import com.yx.gamesdk.net.model.FastRegResult;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.service.SystemService;
import com.yx.gamesdk.net.utilss.reflection.MethodParameterDiscover;
import com.yx.gamesdk.net.utilss.reflection.TypeDiscoverInfo;
import com.yx.gamesdk.netControl.HttpUtil;
import com.yx.gamesdk.okhttps.OkHttpManger;
import com.yx.gamesdk.okhttps.YXCallBack;
import com.yx.gamesdk.utils.JsonUtils;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.SdkServer;

/** The library's other public calls, as a game calls them after init. */
public class LibraryCallsTest extends SdkTestBase {
    /**
     * A picture on the SdkServer host. The "?w=960" query asks for a much wider one.
     */
    private static final String IMG = SdkServer.HOST + "img/gift.png";

    @Test
    public void okHttpPostComesBackParsedOnTheMainThread() {
        startSdk();
        List<FastRegResult> answer = new ArrayList<>();
        // The "do=get_reg_user" body asks for a fresh quick-register account, and the response
        // string is parsed with JsonUtils into FastRegResult.
        OkHttpManger.getInstance().postAsynBackString(BaseService.BASE_URL, OkHttpManger.PostMethod, "do=get_reg_user",
                new YXCallBack() {
                    public void onResponse(String response) {
                        answer.add(JsonUtils.fromJson(response, FastRegResult.class));
                    }

                    public void onFail(Exception e) {
                    }

                    public void onFail(Exception e, int ret) {
                    }
                });
        waitUntil(() -> !answer.isEmpty());
        // A generated account has a name starting with "yx" and an 8-character password.
        assertTrue(answer.get(0).getUname().startsWith("yx"));
        assertEquals(8, answer.get(0).getPwd().length());
    }

    @Test
    public void okHttpGetIsSent() {
        startSdk();
        List<String> answer = new ArrayList<>();
        // With GetMethod and an empty body, the query travels in the URL. Failures that come with
        // a code are added to answer, so the assertion below shows them.
        OkHttpManger.getInstance().postAsynBackString(BaseService.BASE_PLATFORMSTATE + "?do=login", OkHttpManger.GetMethod, "",
                new YXCallBack() {
                    public void onResponse(String response) {
                        answer.add(response);
                    }

                    public void onFail(Exception e) {
                    }

                    public void onFail(Exception e, int ret) {
                        answer.add("fail " + ret);
                    }
                });
        waitUntil(() -> !answer.isEmpty());
        // The answer is passed as the assertion message, so a failure prints what the server
        // returned.
        assertTrue(answer.get(0), answer.get(0).contains("\"platform\":\"1\""));
    }

    @Test
    public void httpUtilDownloadsJsonAndPicture() {
        Activity activity = startSdk();
        // HttpUtil is synchronous and returns the body directly, so no wait is needed.
        String json = HttpUtil.getJSON(BaseService.BASE_PLATFORMSTATE + "?do=login", null, activity);
        assertTrue(json, json.contains("\"platform\":\"1\""));
        // The picture on the server is 96 pixels wide, and getBitmap returns it at that size.
        assertEquals(96, HttpUtil.getBitmap(IMG, null, activity).getWidth());
    }

    @Test
    public void systemServiceUploadsTheLog() {
        startSdk();
        // The comma in the log text arrives as a hyphen ("level 3- boss"), and appid and mtype are
        // added from the SDK's init state.
        SystemService.getInstance().upInfoToServerThread("GameMain", "level 3, boss");
        // Other sdklog.php posts may also arrive, so the test filters by the class field.
        waitUntil(() -> server.received("sdklog.php").stream().anyMatch(p -> "GameMain".equals(p.get("class"))));
        Map<String, String> log = server.received("sdklog.php").stream()
                .filter(p -> "GameMain".equals(p.get("class"))).findFirst().get();
        assertEquals("level 3- boss", log.get("log"));
        assertEquals("1001", log.get("appid"));
        assertEquals("1", log.get("mtype"));
    }

    @Test
    public void downloadImgUtilsToFileAndForImageView() throws Exception {
        Activity activity = startSdk();
        File file = new File(activity.getCacheDir(), "gift.png");
        // The download to a file returns true and leaves a non-empty file.
        assertTrue(DownloadImgUtils.downloadImgByUrl(IMG, file));
        assertTrue(file.length() > 0);
        ImageView imageView = new ImageView(activity);
        // The 48 by 48 layout params set the target size: the 96-pixel picture comes back scaled
        // to width 48.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        assertEquals(48, DownloadImgUtils.downloadImgByUrl(IMG, imageView).getWidth());
    }

    @Test
    public void downloadImgUtilsFitsALargePictureToTheImageView() {
        ImageView imageView = new ImageView(startSdk());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        // A 960-pixel picture is fitted down to the same 48-pixel width.
        assertEquals(48, DownloadImgUtils.downloadImgByUrl(IMG + "?w=960", imageView).getWidth());
    }

    @Test
    public void methodParameterDiscoverDescribesGenericParameters() throws Exception {
        // The sample method exists only for its signature.
        Method method = getClass().getDeclaredMethod("sample", Map.class, int[].class);
        List<TypeDiscoverInfo> info = MethodParameterDiscover.discoverParameter(method);
        assertEquals(Map.class, info.get(0).parameterType);
        assertTrue(info.get(0).isGeneric);
        // For Map<String, List<Integer>> the type arguments come back as the raw classes String
        // and List. For int[] the component type int is in extra, and for the return type
        // List<Long> Long is in extra.
        assertEquals(List.of(String.class, List.class), info.get(0).typeArgumentList);
        assertEquals(int.class, info.get(1).extra.parameterType);
        assertEquals(Long.class, MethodParameterDiscover.discoverReturnType(method).extra.parameterType);
    }

    private static List<Long> sample(Map<String, List<Integer>> map, int[] values) {
        return null;
    }

    @Test
    public void commomDialogButtons() {
        Activity activity = startSdk();
        List<String> clicks = new ArrayList<>();
        // The two-button form takes the left and right listeners in that order, and each click
        // reaches its own listener.
        new CommomDialog("提示", "确定退出吗？", false, v -> clicks.add("lift"), v -> clicks.add("right"))
                .show(activity.getFragmentManager(), "commom");
        View root = waitShown(activity, CommomDialog.class).getView();
        assertEquals("确定退出吗？", text(root, "yx_tv_dialog_content"));
        view(root, "yx_tv_dialog_lift").performClick();
        view(root, "yx_tv_dialog_right").performClick();
        assertEquals(List.of("lift", "right"), clicks);

        // With the flag true and a single listener, the right view is GONE and the left view runs
        // that listener, the third entry in clicks.
        CommomDialog one = new CommomDialog("提示", "已保存", true, v -> clicks.add("one"));
        one.show(activity.getFragmentManager(), "one");
        // The dialog's view exists only after show has been processed, so the test waits for it.
        waitUntil(() -> one.getView() != null);
        root = one.getView();
        assertEquals(View.GONE, view(root, "yx_tv_dialog_right").getVisibility());
        view(root, "yx_tv_dialog_lift").performClick();
        assertEquals("one", clicks.get(2));
    }
}
