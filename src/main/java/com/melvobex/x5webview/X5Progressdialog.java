/*
 * Shared holder for one horizontal progress dialog. show creates and displays it with a range of 0
 * to 100, push advances it and dismiss closes it.
 */
package com.melvobex.x5webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class X5Progressdialog {

    private static X5Progressdialog mInstance;
    ProgressDialog dialog;

    public static X5Progressdialog getDefault(){
        if (mInstance == null){
            synchronized (X5Progressdialog.class){
                mInstance = new X5Progressdialog();
            }
        }
        return mInstance;
    }

    public void show(Context context){
        // Each call builds a new dialog and overwrites the field, so push and dismiss act on the
        // latest one and need show to have run first.
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(true);
        // The back key can close it, but touching outside cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("提示");
        // With a maximum of 100, calling push(10) ten times fills the bar.
        dialog.setMax(100);
        // The handler does nothing, so pressing the button just closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setMessage("这是一个水平进度条");
        dialog.show();
    }
    public void push(int increment){
        dialog.incrementProgressBy(increment);
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
