/*
 * Shared constants: result codes for messages, a 60 limit on the double back-press interval, an
 * update URL, and a static mutable list for holding activities.
 */
package com.galdaria.webapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Settings {
	public static final int FAILURE_MSG = 0;//返回失败标识
	public static final int SUCCESS_MSG = 1;//返回成功标识
	public static final int MaxDelayedTime = 60;//点击双次返回键最大间隔时间
	public static final String update = "http://updates.example/client/android.php?t=android&app=demo_app";//升级
	public static List<Activity> activityListInTask = new ArrayList<Activity>();//保存当前的activity
}
