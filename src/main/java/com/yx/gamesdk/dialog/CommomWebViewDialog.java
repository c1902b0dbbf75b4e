/*
 * Shows a web page in a dialog with a title bar and a close icon that dismisses it. The URL and
 * title given to the constructor are applied in initView.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

@SuppressLint("ValidFragment")
public class CommomWebViewDialog extends BaseDialogFragment implements View.OnClickListener {
    private WebView yx_dialog_webview;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;
    private String url;
    private String title;

    public CommomWebViewDialog(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public void initView(View view) {
        yx_dialog_webview = (WebView) view.findViewById(Utils.addRInfo("id", "yx_dialog_webview"));
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        // The page starts loading as soon as the view is set up, before the close listener is
        // attached.
        yx_dialog_webview.loadUrl(url);
        yx_tv_top_title.setText(title);
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_commom_webview";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and only clears this fragment's reference to the WebView.
        if (yx_dialog_webview != null) {
            yx_dialog_webview = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (yx_iv_close_dia == v) {
            dismiss();
        }
    }
}
