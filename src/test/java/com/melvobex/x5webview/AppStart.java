/*
 * Starts the local SdkServer and launches MainActivity under Robolectric. It then polls until a
 * DialogFragment with a created view is attached, and prints the SDK init log lines and the
 * visible text of that dialog. Each pass idles the main looper so posted work runs, then sleeps so
 * replies from worker threads can arrive.
 */
package com.melvobex.x5webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;

/**
 * The app's start (README): the stand-in server, then the launcher activity under Robolectric; prints what the
 * player sees. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        System.out.println("stand-in SDK server on 127.0.0.1:" + server.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = null;
        // At most 200 passes with a 50 ms sleep each, which bounds the wait to roughly ten seconds
        // plus idle time. The loop stops after the first pass that finds a dialog.
        for (int i = 0; i < 200 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                // getView() stays null until the fragment's view is created, so a dialog that has
                // only been added is not taken yet.
                if (f instanceof DialogFragment && f.getView() != null) {
                    dialog = (DialogFragment) f;
                }
            }
            Thread.sleep(50);
        }
        // Only "yx"-tagged log lines that begin with the init result prefix are printed. This
        // happens after the wait, so lines from the whole start are seen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yx")) {
            if (item.msg.startsWith("SDK init result")) {
                System.out.println(item.msg);
            }
        }
        if (dialog == null) {
            System.out.println("no dialog shown");
        } else {
            System.out.println("shown: " + dialog.getClass().getSimpleName());
            print(dialog.getView(), "  ");
        }
        // The server is stopped last, so it answers throughout the wait.
        server.stop();
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped together with all its
     * children. EditTexts print as "[text] (hint)", other TextViews print only when their text is
     * non-empty, and every line keeps the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getText() + "] (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
