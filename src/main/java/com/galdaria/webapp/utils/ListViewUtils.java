/*
 * Sets a ListView's height to its padding plus every item's measured height plus the dividers
 * between items, so the list needs no scrolling of its own.
 */
package com.galdaria.webapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * Measures every item of the list's adapter and sets the list's height to hold them all.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int height = listView.getPaddingTop() + listView.getPaddingBottom();
        // Unspecified specs let each item take its natural size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build each item fresh.
            View item = adapter.getView(i, null, listView);
            item.measure(unspecified, unspecified);
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            // E.g. 4 items with 2 px dividers add 6 px.
            height += listView.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            // A list with no layout params yet gets new ones that match the parent's width.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
