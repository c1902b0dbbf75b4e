/*
 * Keeps a list of items and builds each row through ViewHolder. A row view is reused when the list
 * hands one back, and the subclass fills it in convert.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行用 itemLayoutId 布局，由子类在 convert 中填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private int mItemLayoutId;
    /**
     * Starts empty, so getCount is 0 until setDatas is called.
     */
    private List<T> mDatas = new ArrayList<T>();

    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 替换数据并刷新，null 按空列表处理
     */
    public void setDatas(List<T> datas) {
        // The list passed in is kept as it is, not copied, so later changes the caller makes to it
        // show up on the next refresh.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept on a recycled row, or inflates a new row when there is none.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        // convert runs on every call, reused rows included. A subclass must set every view it
        // changes, or values from an earlier item will show up.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
