/*
 * Adapts a list to an AdapterView. getView asks BaseAdapterHelper for the helper of the recycled
 * item view, or for one over a freshly inflated layout. It hands that helper and the position's
 * item to the subclass's convert, then returns the helper's item view. The list is shared with the
 * caller; addAll appends to it and then tells the attached view to redraw.
 */
package com.galdaria.webapp.adapterhelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list, with one layout per item; subclasses fill an item in convert.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The given list is used as it is, not copied.
     */
    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        // A null list becomes an empty ArrayList, so mData is never null and addAll can always
        // append.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id is its index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, mLayoutResId);
        convert(helper, getItem(position));
        return helper.getView();
    }
}
