/*
 * Left-side menu fragment. Its list comes from the left_menu.json asset. Each row shows an item
 * name, a text color from the config (white if none) and, for style 1, a left icon looked up by
 * name. Tapping a row opens WebActivity with that item's title and URL. Tapping the icon area
 * opens AboutActivity. onActivityCreated calls initView, which calls loadProperties, and it does
 * so before the base setup runs.
 */
package com.galdaria.webapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.galdaria.webapp.activity.AboutActivity;
import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.activity.WebActivity;
import com.galdaria.webapp.adapterhelper.BaseAdapterHelper;
import com.galdaria.webapp.adapterhelper.QuickAdapter;
import com.galdaria.webapp.commons.Constants;
import com.galdaria.webapp.https.GsonUtils;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.manage.LoginManage;
import com.galdaria.webapp.modes.MenuItem2;
import com.galdaria.webapp.modes.Menus2;
import com.galdaria.webapp.utils.ResourcesUtil;
import com.galdaria.webapp.utils.Utils;

public class MenuLeftFragment extends BaseFragment  {

	private ListView listView;
	protected QuickAdapter<MenuItem2> adapter;

	private MainActivityFixup mMainActivity;

	private LoginManage manage;
	@Override
	protected void initTitle() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		loadProperties();
		LinearLayout layout_icon = (LinearLayout) getView().findViewById(R.id.layout_icon);
		layout_icon.setOnClickListener(this);
	}

	@Override
	protected void initView(View v) {
	}

	/**
	 * An empty or missing asset throws a JsonParseException that nothing here catches, so it
	 * propagates out of onActivityCreated.
	 */
	private void loadProperties() {
		String json = Utils.readJsonFileFromAsset(getContext(), "left_menu.json");
        if(TextUtils.isEmpty(json)){
            throw new JsonParseException("left json exception");
        }
	    final Menus2 menus2 = GsonUtils.jsonToBean(json, Menus2.class);

        listView = (ListView) getView().findViewById(R.id.listView);

        // The adapter is built only once per fragment instance. On later calls it is reused, and
        // addAll appends to whatever items it already holds.
        if (adapter == null) {
            adapter = new QuickAdapter<MenuItem2>(getActivity(), R.layout.left_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, MenuItem2 item) {
                    helper.setText(R.id.text, item.getName());

                    TextView textView = helper.getView(R.id.text);
                    // Color.parseColor accepts forms like "#RRGGBB" and throws
                    // IllegalArgumentException for text it can't parse; an empty value falls back
                    // to white.
                    String textNormalColor = menus2.getTextNormalColor();
                    if (TextUtils.isEmpty(textNormalColor)) {
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setTextColor(Color.parseColor(textNormalColor));
                    }

                    // Only style 1 sets a left icon. Its name in iconNormal is resolved through
                    // ResourcesUtil.getMipmapId.
                    if (item.getStyle() == 1) {
                        Drawable leftDrawable = ContextCompat.getDrawable(context, ResourcesUtil.getMipmapId(context, item.getIconNormal()));
                        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    }
                }
            };
        }

        adapter.addAll(menus2.getItems());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's name and URL go under the TITLE_PARAM ("titleText") and URL_PARAM
                // ("url") keys, so the target activity must read those same keys.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                MenuItem2 item = adapter.getItem(position);
                Bundle extras = new Bundle();
                extras.putString(Constants.TITLE_PARAM, item.getName());
                extras.putString(Constants.URL_PARAM, item.getUrl());
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		mMainActivity = (MainActivityFixup) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_left_menu, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// initView runs before super.onActivityCreated, so the context field is not yet set during
		// it; this is why loadProperties reads the asset through getContext().
		initView();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		
		// Only the layout_icon id is handled; clicks from any other view do nothing beyond the
		// empty base handler.
		switch (v.getId()) {
		case R.id.layout_icon:
			intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}
}
