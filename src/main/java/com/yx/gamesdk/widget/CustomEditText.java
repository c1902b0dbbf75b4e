/*
 * An EditText with a clear icon on its right that appears only while the field has focus and holds
 * text, and that empties the field when tapped. Focus changes and text changes both call
 * setClearIconVisible and share the hasFocus flag. onTouchEvent tests each tap position against
 * the icon area.
 */
package com.yx.gamesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.yx.gamesdk.utils.Utils;

public class CustomEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private Context context;
    //定义Drawable
    private Drawable mClearDrawable;
    private boolean hasFocus;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Index 2 is the right-hand compound drawable, so a drawable set in the layout XML is used
        // when present; otherwise the SDK's yx_del drawable is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(Utils.addRInfo("drawable", "yx_del"));
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set here to
        // its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());

        // The icon starts hidden and appears once focus arrives while the field holds text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 触发事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mClearDrawable != null) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    /**
                     * 获取执行了 touch 事件的坐标
                     */
                    int x = (int) event.getX(); //向右 x 轴为正，最大是 editText 本身的宽度
                    int y = (int) event.getY(); //向下 y 轴为正，最大是 editText 本身的高度，

                    // The total right padding includes the icon width, so this band covers the
                    // icon. With width 300, padding 10 and total padding 50, x from 251 to 289 is
                    // accepted; when the icon is hidden both limits are equal and no x matches.
                    boolean isInIconX = x > (getWidth() - getTotalPaddingRight()) && (x < (getWidth() - getPaddingRight()));
                    // The icon is centred vertically: with height 100 and an icon 40 high, y must
                    // lie strictly between 30 and 70.
                    boolean isInIconY = y > (getHeight() - mClearDrawable.getBounds().height()) / 2 && y < ((getHeight() - mClearDrawable.getBounds().height()) / 2 + mClearDrawable.getBounds().height());

                    if (isInIconY && isInIconX) {
                        // Clearing the text fires onTextChanged, which hides the icon again while
                        // the field has focus.
                        this.setText("");
                    }

                    break;
            }
        }

        // The event still reaches EditText, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏, 调用 setCompoundDrawables 为 EditText 绘制上去

     */
    private void setClearIconVisible(boolean isVisibility) {

        Drawable clearDrawable = isVisibility ? mClearDrawable : null;

        //前面和后面绘制的图标
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable, getCompoundDrawables()[3]);

    }

    /**
     * 当焦点为此输入框时才显示 del 图标

     */

    public void onFocusChange(View v, boolean hasFocus) {

        this.hasFocus = hasFocus;

        if (hasFocus) {

            setClearIconVisible(getText().length() > 0);

        } else {

            setClearIconVisible(false);

        }

    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Text set while the field is unfocused, for example from code, leaves the icon hidden.
        if (this.hasFocus) {

            setClearIconVisible(s.length() > 0);

        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    public void afterTextChanged(Editable s) {


    }
}
