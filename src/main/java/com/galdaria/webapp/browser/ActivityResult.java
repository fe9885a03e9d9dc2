/*
 * Launches an activity for a result and routes the answer to a listener. The Context must be an
 * Activity, and its owner must pass each result to run. Only the latest start is kept: after two
 * starts, with codes 1 and 2, a result for 1 is ignored.
 */
package com.galdaria.webapp.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityResult 
{
	private final Context mContext;
	private int mRequestCode = 0;
	private ActivityResultListener mListener = null;
	public ActivityResult(Context context) 
	{
		mContext = context;
	}

	public abstract static class ActivityResultListener 
	{
		public abstract void run(int resultCode, Intent intent);
	}
	public void start(Intent intent, ActivityResultListener listener) 
	{
		mRequestCode++;
		mListener = listener;
		((Activity) mContext).startActivityForResult(intent, mRequestCode);
	}

	public void run(int requestCode, int resultCode, Intent intent) 
	{
		if (requestCode == mRequestCode && mListener != null) 
		{
			ActivityResultListener listener = mListener;
			// The listener is cleared before the call, so each result fires once and the listener
			// may start another request.
			mListener = null;
			listener.run(resultCode, intent);
		}
	}
}
