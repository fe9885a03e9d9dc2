/*
 * A dropdown popup, half the screen wide, that lists navigation menu entries with an icon and a
 * name for each. The constructor inflates the layout, binds the menus to a ListView through
 * MenuAdapter, and sets the popup's size, touch and animation options. Callers attach item
 * handling afterwards with onEventCallback.
 */
package com.galdaria.webapp.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdaria.webapp.adapterhelper.BaseAdapterHelper;
import com.galdaria.webapp.adapterhelper.QuickAdapter;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.NavMenuConfig.NavigtionMenu;
import com.galdaria.webapp.utils.ListViewUtils;
import com.galdaria.webapp.utils.ResourcesUtil;
import com.galdaria.webapp.utils.Utils;

import java.util.List;

public class ActionMenuPopuWindow extends PopupWindow {

    private ListView mListView;

    private MenuAdapter mAdapter;

    private Context mContext;

    public ActionMenuPopuWindow(Context context, List<NavigtionMenu> menus) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.action_bar_menu, null);
        mListView = (ListView) view.findViewById(R.id.lvActionMenus);
        mAdapter = new MenuAdapter(context, R.layout.action_menu_item, menus);
        mListView.setAdapter(mAdapter);
        // Runs after setAdapter, so the adapter's rows are present when the list height is set for
        // the wrap-content popup.
        ListViewUtils.setListViewHeightBasedOnItems(mListView);

        setWidth(Utils.screenWidth(context)/2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        // A non-null background is needed so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popuwindow_style);
        // Applies the size and flag changes made above to the popup.
        update();
    }

    /**
     * The listener receives positions that index into the menus list given to the constructor.
     */
    public void onEventCallback(AdapterView.OnItemClickListener clickListener) {
        mListView.setOnItemClickListener(clickListener);
    }

    class MenuAdapter extends QuickAdapter<NavigtionMenu> {

        public MenuAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public MenuAdapter(Context context, int layoutResId, List<NavigtionMenu> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, NavigtionMenu item) {
            // Only ids 100 and 200 load an icon, looked up in mipmap resources by the item's icon
            // name. Any other id keeps whatever image the item layout already has.
            if (item.getId() == 100) {
                helper.setImageResource(R.id.ivNavMenuItme, ResourcesUtil.getMipmapId(mContext,item.getIcon()));
            } else if (item.getId() == 200) {
                helper.setImageResource(R.id.ivNavMenuItme, ResourcesUtil.getMipmapId(mContext,item.getIcon()));
            }
            helper.setText(R.id.tvMenuName, item.getName());
        }
    }
}
