package com.melvobex.x5webview;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("FRAGMENTS " + a.getFragmentManager().getFragments());
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("RECEIVED " + server.received("state.php"));
        server.stop();
    }
}
