/*
 * Base for dialog fragments that pick their layout by resource name: subclasses supply
 * getLayoutId() and initView(). onCreateView inflates that layout, makes the window transparent
 * and title-less, centers it, and then hands the view to initView. onStart then resizes the window
 * from the screen size, replacing the size set earlier. mContext holds the activity received in
 * onAttach.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yx.gamesdk.utils.Utils;

public abstract class BaseCustomDialogFragment extends DialogFragment {
    // 背景灰度
    protected static final float ALPHA = 1.0f;
    /**
     * Assigned in onAttach and null until then, so subclasses should read it only after attach.
     */
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 在这里进行赋值
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Window window=getDialog().getWindow();
        View view = inflater.inflate(Utils.addRInfo("layout",getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity= Gravity.CENTER;
        // Any size set here is replaced in onStart, where both dimensions are set again.
        attributes.width=attributes.height;
        window.setAttributes(attributes);
        // initView runs after the window is configured and before the view is returned, so
        // subclasses can look up child views at that point.
        initView(view);
        return view;
    }
    public abstract void initView(View view);

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕分辨率
        // A square screen is not wider than tall, so it takes the portrait branch.
        if (dm.widthPixels > dm.heightPixels){//比较屏幕长宽
            // Example: a 1920x1080 landscape screen gives a 768x432 window.
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.4), (int) (dm.heightPixels * 0.4));//横屏
        }else {
            // Example: a 1080x1920 portrait screen gives 756x432 (0.7 of the width, 0.225 of the
            // height).
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.7), (int) (dm.heightPixels * 0.225));//竖屏
        }
    }

    //不同fragment添加此方法，以对应不同的XML文件
    public abstract String getLayoutId();

}
