/*
 * Shows the permission rationale dialog fragment for the camera permission with request code 7,
 * clicks its positive button, and then checks Robolectric's record of the activity's last
 * permission request for that code and that permission.
 */
package com.yx.gamesdk.utils.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;

import com.yx.gamesdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The permission rationale dialog asks for the permissions when the player agrees. */
public class RationaleDialogTest extends SdkTestBase {

    @Test
    public void agreeRequestsThePermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RationaleDialogFragmentCompat.newInstance(android.R.string.dialog_alert_title, android.R.string.untitled, "同意", 7,
                new String[]{Manifest.permission.CAMERA}).show(activity.getFragmentManager(), "rationale");
        // show() only commits the fragment transaction, which runs later. Idling the main looper
        // runs it now, so that findFragmentByTag and getDialog below return the dialog that is on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("rationale")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work started by the click may be posted to the main thread. The looper is idled again so
        // that the permission request is recorded before getLastRequestedPermission reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
    }
}
