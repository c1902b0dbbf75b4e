/*
 * Dropdown list of year or month labels used by SelectPayRecordDialog. The constructor stores the
 * pixel size and builds both label lists. setDateType stores which list to use and calls initData.
 * initView reads dateType to choose the list, so dateType has to be set before initView runs. A
 * tap on an item posts its position as an EventInt and closes the popup; the receiver maps that
 * position back to a value using the same ordering.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.EventInt;
import com.yx.mobile.eventbus.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {

    private ListView yx_ls_select_payrecord_data;
    private List<String> yearList;
    private List<String> moonList;
    private CommonAdapter<String> commonAdapter;
    private String dateType;
    /**
     * Popup size in pixels, supplied by the caller and applied in initView.
     */
    private int width,height;

    public SelectPayRecordPop(Activity mActivity,int width,int height) {
        super(mActivity);
        this.width = width;
        this.height = height;
        Log.i("yx","pop width : " + width);
        Log.i("yx","pop height : " + height);
        getList(Calendar.getInstance().get(Calendar.YEAR));
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

    /**
     * Builds 12 month labels, "01月" through "12月". It also builds year labels from mYear down to
     * 2015 inclusive, which is mYear − 2014 entries; for example, mYear 2017 gives 2017年, 2016年,
     * 2015年. A year before 2015 gives an empty year list.
     */
    private void getList(int mYear) {
        yearList = new ArrayList<>(); moonList = new ArrayList<>();
        for (int i = 1;i<=12;i++) {
            moonList.add(( i < 10 ? ("0" + i) : i + "")+"月");
        }
        // Index i equals the number of years back, which is what SelectPayRecordDialog.onEvent
        // subtracts from the current year.
        for (int i = 0; i <=(mYear - 2015) ;i++) {
            yearList.add((mYear - i) + "年");
        }

    }

    @Override
    public String getLayoutId() {
        return "yx_pop_select_payrecord_date";
    }

    @Override
    public void initView(View rootView) {
        yx_ls_select_payrecord_data = (ListView) rootView.findViewById(Utils.addRInfo("id", "yx_ls_select_payrecord_data"));
        commonAdapter = new CommonAdapter<String>(activity, Utils.addRInfo("layout","yx_item_select_payrecord_date")){
            @Override
            public void convert(ViewHolder holder, String dateText,int position,View view) {
                holder.setText(Utils.addRInfo("id","yx_tv_select_payrecord_data"), dateText);
                holder.setTextColorRes(Utils.addRInfo("id","yx_tv_select_payrecord_data"), Utils.addRInfo("color","yx_dec_text_black_color"));
            }
        };
        yx_ls_select_payrecord_data.setAdapter(commonAdapter);
        yx_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is sent, not the label text.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
         // Only the YEAR value selects yearList; any other value, including the dialog's MOON,
         // shows the months.
         commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList : moonList);
        setWidth(width);
        setHeight(height);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // On a PopupWindow, being focusable together with a background drawable lets the popup
        // take key input and close on back or on a tap outside it.
        setFocusable(true);
        setBackgroundDrawable(dw);
    }

}
