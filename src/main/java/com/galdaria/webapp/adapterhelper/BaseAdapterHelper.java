package com.galdaria.webapp.adapterhelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one item view of a QuickAdapter and the child views found in it; kept as the item view's
 * tag so a recycled view brings its helper along.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View itemView;

    private BaseAdapterHelper(View itemView) {
        this.itemView = itemView;
        // Keeping the helper as the tag is how get finds it again when the list hands this view
        // back as convertView.
        itemView.setTag(this);
    }

    /**
     * The helper of convertView, or a new one over a freshly inflated layoutId when there is none.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        // A recycled view was built by the constructor above, so its tag is the helper.
        return (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Each id is looked up once per item view and then served from the cache; an id not found
        // caches null and is looked up again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller chooses V; a view of another type fails with ClassCastException where the
        // result is assigned.
        return (V) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
