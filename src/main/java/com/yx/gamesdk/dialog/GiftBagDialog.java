/*
 * Hosts two tabs, GiftBagFragment and NumberCaseFrgment, inside one container and switches between
 * them by hiding one and showing the other. onCreate adds both child fragments under fixed tags,
 * or finds them again by those tags after recreation. initView hooks up the radio group before
 * checking the gift tab. That way, if the tab was not already checked, onCheckedChanged runs and
 * shows the gift fragment. Tab changes only toggle visibility, so neither fragment is recreated
 * and each keeps its state.
 */
package com.yx.gamesdk.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

public class GiftBagDialog extends BaseDialogFragment  implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    private RadioGroup yx_rg_select_gift;
    private RadioButton yx_rb_select_gift;
    private RadioButton yx_rb_select_case_number;
    private FrameLayout yx_fl_gift_content;
    private  NumberCaseFrgment numberCaseFrgment;
    private  GiftBagFragment giftBagFragment;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;

    @Override
    public void initView(View view) {
        yx_rg_select_gift = view.findViewById(Utils.addRInfo("id","yx_rg_select_gift"));
        yx_rg_select_gift.setOnCheckedChangeListener(this);
        yx_rb_select_gift =  view.findViewById(Utils.addRInfo("id","yx_rb_select_gift"));
        yx_rb_select_case_number =  view.findViewById(Utils.addRInfo("id","yx_rb_select_case_number"));
        yx_rb_select_gift.setChecked(true);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_fl_gift_content =  view.findViewById(Utils.addRInfo("id","yx_fl_gift_content"));
        yx_tv_top_title  = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so that both fragment fields are assigned before any tab change can
        // reach onCheckedChanged.
        initFragment(savedInstanceState);

    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // After recreation, the child fragment manager has already restored both fragments, so
        // they are looked up by the same tags used in add instead of being added a second time.
        if (savedInstanceState != null) {
            giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("GiftBagFragment");
            numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("NumberCaseFrgment");
        }else {
            giftBagFragment = new GiftBagFragment();
            numberCaseFrgment = new NumberCaseFrgment();
            // Both fragments go into the same container; the later visibility switch decides which
            // one can be seen.
            fragmentTransaction.add(Utils.addRInfo("id","yx_fl_gift_content"),giftBagFragment, "GiftBagFragment");
            fragmentTransaction.add(Utils.addRInfo("id","yx_fl_gift_content"),numberCaseFrgment, "NumberCaseFrgment");
        }

        // Committed on both paths; in the restore path the transaction is empty.
        fragmentTransaction.commit();
    }

    /**
     * Compares the checked ID with each radio button's ID. An ID that matches neither button
     * leaves both fragments as they are.
     */
    @Override

    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (checkedId == yx_rb_select_gift.getId()) {
            fragmentTransaction.hide(numberCaseFrgment);
            fragmentTransaction.show(giftBagFragment);
            // commitAllowingStateLoss lets a tab switch that happens after state has been saved go
            // through instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();

        }else if(checkedId == yx_rb_select_case_number.getId()){
            fragmentTransaction.show(numberCaseFrgment);
            fragmentTransaction.hide(giftBagFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == yx_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_bag";
    }
}
