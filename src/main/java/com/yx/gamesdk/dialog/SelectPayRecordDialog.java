/*
 * Lets the user pick a year and a month for filtering pay records, and hands the choice back over
 * EventBus. The dialog registers on the default bus in initView and unregisters in onDismiss.
 * Tapping the year or month row stores which one is being edited in dateType and opens a
 * SelectPayRecordPop under that row. A list click in the popup posts an EventInt position, which
 * onEvent converts into a year or month, updating both the label and yearAndMoon. The confirm
 * button posts yearAndMoon and closes the dialog.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.EventDoubleInt;
import com.yx.mobile.eventbus.EventInt;
import com.yx.mobile.eventbus.event.EventBus;

import java.util.Calendar;

/**
 * 筛选支付信息
 */

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_close_dia;
    private RelativeLayout yx_rl_select_year;
    private RelativeLayout yx_rl_select_moon;
    private TextView yx_tv_select_year;
    private TextView yx_tv_select_moon;
    private Button yx_btn_getselect_payrecord_date;
    private SelectPayRecordPop mPayRecordPop;
    private TextView yx_tv_top_title;
    public final static String YEAR = "year";
    public final String MOON = "moon";
    /**
     * Holds the current selection. The month is kept 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private EventDoubleInt yearAndMoon;
    /**
     * Null until a row is tapped. onEvent reads it, so the rows set it before the popup that
     * produces EventInt can open.
     */
    private String dateType = null;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Both sizes come from the longer screen side. For example, 1920x1080 in landscape gives
        // 864x672, and 1080x1920 in portrait gives the same 864x672.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
            } else {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
            }

        }
    }

    @Override
    public void initView(View rootView) {
        // Pairs with the unregister in onDismiss. While registered, this dialog receives EventInt
        // posts through onEvent.
        EventBus.getDefault().register(this);
        yx_iv_close_dia = (ImageView) rootView.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yx_rl_select_year = (RelativeLayout) rootView.findViewById(Utils.addRInfo("id", "yx_rl_select_year"));
        yx_rl_select_moon = (RelativeLayout) rootView.findViewById(Utils.addRInfo("id", "yx_rl_select_moon"));
        yx_tv_select_year = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_select_year"));
        yx_tv_select_year.setTextColor(getResources().getColor(Utils.addRInfo("color", "yx_dec_text_black_color")));
        yx_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");

        yx_tv_select_moon = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_select_moon"));
        yx_tv_select_moon.setTextColor(getResources().getColor(Utils.addRInfo("color", "yx_dec_text_black_color")));
        // Calendar.MONTH is 0-based, so an index of 9 or more is October through December, with
        // two digits. For example, index 2 becomes "03月".
        yx_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" :  "0" + (Calendar.getInstance().get(Calendar.MONTH)+1) + "月");
        Log.i("yx", "月 ：" + Calendar.getInstance().get(Calendar.MONTH) + 1);
        yx_btn_getselect_payrecord_date = (Button) rootView.findViewById(Utils.addRInfo("id", "yx_btn_getselect_payrecord_date"));
        yx_btn_getselect_payrecord_date.setOnClickListener(this);
        yx_rl_select_year.setOnClickListener(this);
        yx_rl_select_moon.setOnClickListener(this);
        yx_tv_top_title = (TextView) rootView.findViewById(Utils.addRInfo("id","yx_tv_top_title"));
        // The row has no width until it has been laid out, so the popup is built here. Its width
        // and height both equal the row's width, so a 300 px row gives a 300x300 popup. onClick
        // uses mPayRecordPop, so it relies on this having run.
        yx_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPayRecordPop = new SelectPayRecordPop(getActivity(), yx_rl_select_year.getWidth(), yx_rl_select_year.getWidth());//视图创建之后获取View的高宽
                yx_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this); //移除监听器，只在视图创建之后获取一次
            }
        });
        // The null check keeps an earlier selection if initView runs again on the same fragment
        // instance.
        if (null == yearAndMoon){
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH)+1);
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_select_payrecord_date";
    }

   @Override
    public void show(FragmentManager manager,String tag) {
        super.show(manager,tag);
        Log.e("yx",tag);
    }

    @Override
    public void onClick(View v) {
        // The confirm button returns early, so the popup code below runs only for the two rows.
        if (v == yx_rl_select_year) {
            dateType = YEAR;
        } else if (v == yx_rl_select_moon) {
            dateType = MOON;
        } else if (yx_btn_getselect_payrecord_date == v){
            // The live yearAndMoon object is posted, carrying whatever onEvent last stored, or the
            // current year and month if nothing was picked.
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }
        // setDateType has to come before showing the popup, because it chooses which list the
        // popup displays.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? yx_rl_select_year : yx_rl_select_moon);// 点击某个控件之后的俯视，此时弹出下来的内容作为一个视窗可以手动的关闭
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }
    public void onEvent(EventInt eventInt) {
       if (dateType.equals(YEAR)) {
           // The year list starts at the current year and counts down, so position 0 is this year
           // and position 2 is two years back.
           yx_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) - (eventInt.getPosition()) + "年");
           yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - (eventInt.getPosition()));
       } else if (dateType.equals(MOON)) {
           // The position is a 0-based month index. For example, position 8 shows "09月" and stores
           // month 9.
           yx_tv_select_moon.setText( eventInt.getPosition() >= 9 ? (eventInt.getPosition() + 1) + "月" : "0" + (eventInt.getPosition() + 1) + "月");
           yearAndMoon.setMoon(eventInt.getPosition()+1);
       }
    }
}
