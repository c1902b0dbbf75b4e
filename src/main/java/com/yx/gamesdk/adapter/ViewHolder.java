/*
 * Inflates a row layout once and ties the holder to it through the view tag, so a recycled row
 * brings its holder back. Child views are looked up by id once per row and then reused by the
 * setters.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.net.image.ImageLoader;

/**
 * 列表的一行：保存行布局，并按 id 缓存其中的控件
 */
public class ViewHolder {

    /**
     * Views already found in this row, keyed by id, so findViewById runs at most once per id that
     * it finds.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final Context mContext;
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        // Inflated against the parent so the list's layout params apply, but not attached to it;
        // the list adds the row itself.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get() reads back when this row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为空时新建，否则复用它的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled view was made by this class. The layoutId is ignored here, so rows
        // of different layouts must not be mixed in one list.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, so the lookup is tried again on the next call.
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    /**
     * colorRes is a color resource id, resolved through this holder's context. Use setTextColor
     * for a ready color value.
     */
    public void setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(mContext.getResources().getColor(colorRes));
    }

    public void setImageUrl(int viewId, String url) {
        // Uses the shared loader. The 3 threads and LIFO order take effect only if this is the
        // first call to getInstance, and the url is always loaded as a network address.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, (ImageView) getView(viewId), true);
    }

    public void setEnable(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
