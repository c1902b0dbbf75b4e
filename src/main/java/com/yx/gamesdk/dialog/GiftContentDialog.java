/*
 * Shows one gift's details in a dialog with a close button. The one-argument constructor puts the
 * GiftDatas into the argument Bundle. initView reads it back and fills the icon, name, remaining
 * count, deadline, content and usage text from it. Only the close icon gets a click listener, and
 * tapping it dismisses the dialog.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.defineview.RoundCornerImageView;
import com.yx.gamesdk.net.image.ImageLoader;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.utils.Utils;

/**
 * The gift travels in the arguments, so a framework recreation, which uses the no-argument
 * constructor, shows the same gift again.
 */
@SuppressLint("ValidFragment")
public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_btn_lookforgamecode;
    private TextView yx_tv_gift_getgift_detail;
    private TextView yx_tv_gift_content_detail;
    private RoundCornerImageView yx_gift_gameicon_detail;
    private TextView yx_tv_gift_name_detail;
    private TextView yx_tv_gift_surplus_detail;
    private TextView yx_tv_gift_deadline_detail;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;

    private GiftDatas giftDatas;

    public GiftContentDialog() {
    }

    public GiftContentDialog(GiftDatas giftDatas) {
        Bundle args = new Bundle();
        // putSerializable accepts this only because GiftDatas is Serializable, which also lets the
        // framework save and restore the arguments.
        args.putSerializable("giftDatas", giftDatas);
        setArguments(args);
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_content";
    }

    @Override
    public void initView(View root) {
        // The gift is read from the arguments on each initView rather than kept from construction,
        // so the Bundle must hold a GiftDatas under the key "giftDatas".
        giftDatas = (GiftDatas) getArguments().getSerializable("giftDatas");
        yx_gift_gameicon_detail = (RoundCornerImageView) root.findViewById(Utils.addRInfo("id", "yx_gift_gameicon_detail"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(giftDatas.getImg(), yx_gift_gameicon_detail,true);

        yx_tv_gift_name_detail = (TextView) root.findViewById(Utils.addRInfo("id", "yx_tv_gift_name_detail"));
        yx_tv_gift_name_detail.setText(giftDatas.getName());

        yx_tv_gift_surplus_detail = (TextView) root.findViewById(Utils.addRInfo("id", "yx_tv_gift_surplus_detail"));
        // The surplus field shows the remaining count, as the list rows do.
        yx_tv_gift_surplus_detail.setText(giftDatas.getNum()+"");

        yx_tv_gift_deadline_detail = (TextView) root.findViewById(Utils.addRInfo("id", "yx_tv_gift_deadline_detail"));
        yx_tv_gift_deadline_detail.setText(giftDatas.getE_date());

        yx_btn_lookforgamecode = (TextView) root.findViewById(Utils.addRInfo("id", "yx_btn_lookforgamecode"));

        yx_tv_gift_content_detail = (TextView) root.findViewById(Utils.addRInfo("id", "yx_tv_gift_content_detail"));
        yx_tv_gift_content_detail.setText(giftDatas.getContent());

        yx_tv_gift_getgift_detail = (TextView) root.findViewById(Utils.addRInfo("id", "yx_tv_gift_getgift_detail"));
        yx_tv_gift_getgift_detail.setText(giftDatas.getUsage());

        yx_iv_close_dia = (ImageView) root.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);

        yx_tv_top_title = (TextView) root.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));

    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the stored close icon; clicks from any other view are ignored.
        if (v == yx_iv_close_dia) {
            dismiss();
        }
    }
}
