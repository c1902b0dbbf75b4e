/*
 * A popup window bound to an Activity. Its layout is named by a string and resolved at runtime,
 * and subclasses supply the name and the view setup.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.yx.gamesdk.utils.Utils;

public abstract class BasePopupWindow extends PopupWindow {

    /**
     * Used as the inflation context and kept for subclasses.
     */
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * 加载布局、初始化并设为内容；子类的数据准备好后调用，可重复调用
     */
    protected void initData() {
        // The layout name is turned into a resource id by Utils.addRInfo. With a null root, the
        // layout's own top-level params are not applied.
        View rootView = LayoutInflater.from(activity).inflate(Utils.addRInfo("layout", getLayoutId()), null);
        initView(rootView);
        // Each call inflates a new view and replaces the current content, so earlier views and
        // their state are dropped.
        setContentView(rootView);
    }

    public abstract String getLayoutId();

    public abstract void initView(View rootView);
}
