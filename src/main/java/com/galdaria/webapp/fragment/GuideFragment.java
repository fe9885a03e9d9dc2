/*
 * Shows a full-screen dialog that pages through guide images in a banner. The enter button is
 * visible only on the last page. Tapping it closes the dialog and posts a CheckUpdate event on the
 * default EventBus. Pressing back closes the whole host activity instead of just the dialog.
 * onCreate sets the style, onCreateView installs the key handler and inflates the layout, and
 * onActivityCreated calls initView, which needs the inflated view from getView().
 */
package com.galdaria.webapp.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaria.webapp.banner.BannerView;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.CheckUpdate;
import com.galdaria.webapp.utils.ResourcesUtil;

import de.greenrobot.event.EventBus;

public class GuideFragment extends DialogFragment implements View.OnClickListener{

	private BannerView bannerView;
	private TextView tvInNew;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The back key is consumed (it returns true) and finishes the activity, so back can't just
		// close the guide. Other keys return false and pass through.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean  isTouch = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {  
                	getActivity().finish();
                	isTouch = true;
                }  
                return  isTouch;  
            }
		});
		
		return inflater.inflate(R.layout.activity_guide, container, false);
	}
	 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A full-screen theme with no title bar makes the dialog cover the whole screen.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setCancelable(true);
	}
	
	public void initView(){
		tvInNew = (TextView) getView().findViewById(R.id.tvInNew);
		tvInNew.setOnClickListener(this);

		bannerView = (BannerView) getView().findViewById(R.id.banner);
		bannerView.setOnPageSelected(new BannerView.OnPageSelectedListener() {
			@Override
			public void OnPageSelected(int position) {
				// The button shows when position+1 is a multiple of the image count. With 3
				// images, position 2 gives 3 % 3 == 0, so it is visible; positions 0 and 1 hide
				// it.
				if((position+1)%bannerView.getAdapter().getItemSize()==0){
					tvInNew.setVisibility(View.VISIBLE);
				}else{
					tvInNew.setVisibility(View.GONE);
				}
			}
		});

		// The image names come from a string array and are turned into mipmap resource ids by
		// name, keeping the same order as the array.
		String []guidImages = getResources().getStringArray(R.array.guide_images);
		int []idRes = new int[guidImages.length];
		for (int i = 0; i < guidImages.length; i++) {
			idRes[i] = ResourcesUtil.getMipmapId(getActivity(), guidImages[i]);
		}

		bannerView.initAdapterData(idRes);

		bannerView.setLocationMode(1, 0, 0, 0, 10); 
		bannerView.getDrawable().setPadding(15);
		bannerView.getDrawable().setColor(0xff808080, 0xffff0000);  
	}

	/**
	 * Only tvInNew is given this listener, so any click here means the guide is done. The dialog
	 * is dismissed first, then the event is posted.
	 */
	@Override
	public void onClick(View view) {
		dismiss();
		EventBus.getDefault().post(new CheckUpdate());
	}

}
