/*
 * Abstract base for the app's fragments. onCreate reads four boolean resource flags. When both
 * navigation flags are on, it loads the navigation menu from the nav_menu.json asset and keeps
 * only the share and scan entries that are switched on. onActivityCreated then sets the context
 * and calls the initTitle and initData hooks. After those hooks it creates the loading dialog and
 * reads the name of the loading animation. Subclasses supply the view and the two initView
 * variants.
 */
package com.galdaria.webapp.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaria.webapp.https.GsonUtils;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.NavMenuConfig;
import com.galdaria.webapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected boolean isNav,isShare, isSQCode,isNavMenu;
	protected TextView title;
	protected Context context;
	protected String loadGifName;
	protected LoadDialog loadingView;
	protected View mRootView;
	protected NavMenuConfig mNavMenuConfig;
	@Override
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initView(View view);

	protected abstract void initView();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// context is set before the hooks so that initTitle and initData can use it; on the first
		// pass loadingView and loadGifName are still unset inside those hooks.
		context = getActivity();
		initTitle();
		initData();

		loadGifName = getResources().getString(R.string.load_animation);
		loadingView = new LoadDialog();
	}

	protected void initTitle() {

	}

	protected void initData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        isNav = getResources().getBoolean(R.bool.is_nav);
        isNavMenu = getResources().getBoolean(R.bool.is_nav_menu);
        isShare = getResources().getBoolean(R.bool.is_share);
        isSQCode = getResources().getBoolean(R.bool.is_qcode);
		if (isNav && isNavMenu) {
			loadNavMenuDatas();
		}
	}
	private void loadNavMenuDatas() {
		try {
			String json = null;
			// When neither share nor scan is enabled, the asset is not read and mNavMenuConfig
			// stays null, so subclasses must check it for null.
			if (isShare || isSQCode) {
				json = Utils.readJsonFileFromAsset(getActivity(), "nav_menu.json");
				mNavMenuConfig = GsonUtils.jsonToBean(json, NavMenuConfig.class);
				List<NavMenuConfig.NavigtionMenu> newData = new ArrayList<NavMenuConfig.NavigtionMenu>();
				// Only ids 100 and 200 can survive the filter. For example, entries 100, 200 and
				// 300 with share on and scan off leave only 100.
				for (NavMenuConfig.NavigtionMenu menu : mNavMenuConfig.getNavigtionMenu()) {
					int id = menu.getId();
					if (id == 100 && isShare) {// 分享
						newData.add(menu);
					} else if (id == 200 && isSQCode) {// 扫二维码
						newData.add(menu);
					}
				}
				// The filtered list is copied back into the same list object, so mNavMenuConfig
				// keeps its own list instance.
				mNavMenuConfig.getNavigtionMenu().clear();
				mNavMenuConfig.getNavigtionMenu().addAll(newData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
