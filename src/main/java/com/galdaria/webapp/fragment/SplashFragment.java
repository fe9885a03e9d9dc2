package com.galdaria.webapp.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.os.EnvironmentCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdaria.webapp.activity.WebActivity;
import com.galdaria.webapp.https.BaseDelegate;
import com.galdaria.webapp.https.OkHttpClientManager;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.AdveMode;
import com.galdaria.webapp.modes.CheckUpdate;
import com.galdaria.webapp.service.DownloadAdveService;
import com.galdaria.webapp.utils.L;
import com.galdaria.webapp.utils.ObjectSerializer;
import com.galdaria.webapp.utils.SPUtils;
import com.galdaria.webapp.utils.Utils;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Milliseconds before the redirect runs; also the ad duration used when no serialized ad is
     * stored or when the server sends a delay of zero or less.
     */
    private long delayTime = 3000;
    private AdveMode adveMode;
    /**
     * Ad display length in milliseconds; the timer compares whole seconds, so 3000 allows three
     * ticks.
     */
    private Long adveShowTime = delayTime;
    private TextView tv_about;
    private Button mSkip;
    private boolean is_copyright;
    private boolean isAdve;
    private ImageView mAdveImage;
    private String titleText = "";
    /**
     * Set only when is_adve is true, and compareWithDownload only sends a request in that same
     * case.
     */
    private String adveURL;
    /**
     * Taken from the activity in onCreateView, before onStart and the delayed runnables use it.
     */
    private Context context;
    private View v;
    private boolean showAdveIng;
    private boolean redirectScheduled;

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onStart() {
        super.onStart();
        isAdve = getResources().getBoolean(R.bool.is_adve);
        is_copyright = getResources().getBoolean(R.bool.is_copyright);
        if (is_copyright) {
            String version = Utils.longVersionName(context);
            String inside_version_code = getResources().getString(R.string.inside_version_code);
            String about = getResources().getString(R.string.copyright) + " V" + version + inside_version_code;
            tv_about.setText(about);
        }
        if (isAdve) {
            adveURL = getResources().getString(R.string.api_adve);
        }
        // The redirect is scheduled on the first start only; a restarted splash keeps it.
        if (!redirectScheduled) {
            redirectScheduled = true;
            redirectByTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        v = inflater.inflate(R.layout.activity_splash, container, false);
        mAdveImage = (ImageView) v.findViewById(R.id.ivAdvertisement);
        mAdveImage.setOnClickListener(this);
        tv_about = (TextView) v.findViewById(R.id.tv_about);
        mSkip = (Button) v.findViewById(R.id.btnSkip);
        mSkip.setOnClickListener(this);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setCancelable(false) the back key does not close the dialog; only the code below
        // dismisses it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    /**
     * 跳转页面
     */
    private void redirectByTime() {

        // The Handler is created on the thread calling onStart, so run executes there after
        // delayTime, 3000 ms by default.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 判断是否是第一次加载应用
                boolean isfirst = (Boolean) SPUtils.get(getActivity(), "isfirst", true);
                if (isfirst) {
                    // When the splash is not resumed the guide is skipped, and myDismiss then
                    // finishes the activity.
                    if (isResumed()) {
                        showGuide();
                    }
                    // No CheckUpdate event on this path; the splash closes one second later.
                    myDismiss(1000, false);
                    // adveMode is still null here, so the current name passed on is "" and any ad
                    // whose picture name is not empty gets downloaded.
                    compareWithDownload(adveURL);
                } else {
                    // Both a stored key and a non-empty picture name are needed before the cache
                    // folder is consulted.
                    if (SPUtils.contains(getActivity(), "advName") && !TextUtils.isEmpty((String) SPUtils.get(getActivity(), "advName", ""))) {
                        File cacheDir = context.getExternalCacheDir();
                        String cacheImageName = (String) SPUtils.get(getActivity(), "advName", "");
                        // Without external storage there is no cache folder (null); if it is not
                        // mounted, the cached file cannot be read, so the splash closes at once.
                        String state = cacheDir == null ? Environment.MEDIA_UNMOUNTED : EnvironmentCompat.getStorageState(cacheDir);
                        if (Environment.MEDIA_MOUNTED.equals(state)) {// 判断U盘是否存在
                            try {
                                // The path is the cache folder, a separator and the stored name,
                                // for example cache/ad.png.
                                File file = new File(cacheDir.getAbsolutePath() + File.separator + cacheImageName);
                                if (file.exists()) {
                                    Glide.with(context).load(file).fitCenter().into(mAdveImage);
                                    String ser = (String) SPUtils.get(context, "advObject", "");
                                    mSkip.setVisibility(View.VISIBLE);
                                    // Without a serialized ad the image shows for delayTime with
                                    // no timer, and adveMode stays null, so taps on the image do
                                    // nothing.
                                    if (TextUtils.isEmpty(ser)) {
                                        adveShowTime = delayTime;
                                        myDismiss(adveShowTime, true);
                                    } else {
                                        // Restores the stored ad so its delay drives the timer and
                                        // its picture name is compared on the next request.
                                        adveMode = (AdveMode) ObjectSerializer.deserialize(ser);
                                        adveShowTime = adveMode.getDatas().getAd_delay_time();
                                        mSkip.setVisibility(View.VISIBLE);
                                        startShowAdve();
                                    }
                                    compareWithDownload(adveURL);
                                } else {
                                    myDismiss(0, true);
                                    // The picture is gone: the server's ad is fetched again.
                                    compareWithDownload(adveURL);
                                }
                            } catch (Exception e) {
                                // Any failure here, such as a failed deserialization, closes the
                                // splash at once without asking for a new ad.
                                e.printStackTrace();
                                myDismiss(0, true);
                            }
                        } else {
                            myDismiss(0, true);
                        }
                    } else {
                        myDismiss(0, true);
                        compareWithDownload(adveURL);
                    }
                }
            }
        }, delayTime);
    }

    private void compareWithDownload(String adveURL) {
        if (isAdve) {
            // The current name is the text after the last '/', so .../img/ad_2.png gives ad_2.png.
            compareImageVersionByName(adveURL, adveMode == null ? "" : adveMode.getDatas().getAd_pic().substring(adveMode.getDatas().getAd_pic().lastIndexOf("/") + 1));
        }
    }

    /**
     * 显示引导页面
     */
    public void showGuide() {
        // When guide images are disabled nothing is shown and isfirst stays true.
        boolean isGuidImages = getResources().getBoolean(R.bool.is_guid_images);
        if (isGuidImages) {
            GuideFragment guideFragment = new GuideFragment();
            guideFragment.show(getFragmentManager(), "guideFragment");
            SPUtils.put(getActivity(), "isfirst", false);
        }
    }

    /**
     * Runs after time milliseconds: a resumed splash is dismissed, with a CheckUpdate event when
     * eventUp is true; otherwise the whole activity is finished. A time of 0 still waits for the
     * next message loop.
     */
    private void myDismiss(long time, final boolean eventUp) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    dismiss();
                    if (eventUp)
                        EventBus.getDefault().post(new CheckUpdate());
                } else {
                    getActivity().finish();
                }
            }
        }, time);
    }

    /**
     * 比较网络图片的版本 通过网络图片的名称
     *
     * @param url
     * @param currentName 当前加载的图片名称
     */
    private void compareImageVersionByName(@NonNull String url, @Nullable final String currentName) {
        // A result of 0 skips the request, leaving the stored ad as it is.
        if (Utils.isNetworkAvailable(context) != 0) {
            Map<String, String> param = new HashMap<>();
            OkHttpClientManager.postAsyn(context, url, param, new BaseDelegate.ResultCallback<AdveMode>() {
                // Failures are ignored, so the cached picture and the stored ad stay unchanged.
                @Override
                public void onError(Request request, Object tag, Exception e) {

                }

                @Override
                public void onResponse(AdveMode response, Object tag) {
                    // Only a response with code "200" and a non-empty ad_url replaces anything.
                    if ("200".equals(response.getCode()) && !TextUtils.isEmpty(response.getDatas().getAd_url())) {
                        String newName = response.getDatas().getAd_pic().substring(response.getDatas().getAd_pic().lastIndexOf("/") + 1);
                        // An equal name means the same picture is already cached, so nothing is
                        // stored or downloaded.
                        if (!newName.equals(currentName)) {
                            try {
                                // A delay of zero or less becomes delayTime, so 0 turns into 3000
                                // and a later launch shows the ad for three ticks.
                                if (response.getDatas().getAd_delay_time() <= 0) {
                                    response.getDatas().setAd_delay_time(delayTime);
                                }
                                // The ad is stored before the download starts; a later launch
                                // still checks that the file exists before showing it.
                                String serialize = ObjectSerializer.serialize(response);
                                SPUtils.put(context, "advObject", serialize);
                                DownloadAdveService.startDownloadAdve(context, response.getDatas().getAd_pic());
                                try {
                                    // Deletes the previously shown image; with an empty
                                    // currentName the path names the cache folder, which stays.
                                    File file = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + currentName);
                                    if (file.isFile())
                                        file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

            });
        }
    }

    /**
     * Seconds elapsed on the ad timer; the Timer thread and the click handler touch it only while
     * holding the class lock.
     */
    private long time = 0;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Messages are delivered on the looper of the thread that built the fragment, so dismiss and
     * the event post run there and not on the Timer thread.
     */
    private Handler mAdvHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While the splash is not resumed the message is ignored and the timer keeps running,
            // so the next tick tries again.
            if (isResumed()) {
                timer.cancel();
                dismiss();
                EventBus.getDefault().post(new CheckUpdate());
            }
        }
    };

    /**
     * Ticks once per second starting immediately. For example, with a delay of 3000 ms, the ticks
     * move time to 1, 2 and 3, and the fourth tick sends the dismiss message. The timer goes on
     * sending it every second until a resumed splash handles it and cancels the timer.
     */
    private void startShowAdve() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (SplashFragment.class) {
                    // Integer division drops the remainder, so 3500 ms gives three ticks, just as
                    // 3000 does.
                    if (time < adveShowTime / 1000) {
                        time++;
                        L.d("timer:" + time);
                    } else {
                        mAdvHandler.sendEmptyMessage(0);
                    }
                }
            }
        };
        timer = new Timer();
        // First tick at once, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdvertisement:
                // Taps count only when a deserialized ad, which carries ad_url, is present.
                if (adveMode != null) {
                    synchronized (SplashFragment.class){
                        // The limit is one below the ad's seconds: with 3000 ms a tap opens the ad
                        // while time is 0 or 1, and from 2 on it is ignored.
                        if (time < adveShowTime / 1000-1) {
                            if (timer != null) {
                                // Stops the ticks and resets the counter, so mAdvHandler does not
                                // dismiss again after the web page opens.
                                timer.cancel();
                                time = 0;
                            }
                            Intent intent = new Intent(context, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", adveMode.getDatas().getAd_url());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Closes without a CheckUpdate event.
                            dismiss();
                        }
                    }
                }
                break;
            case R.id.btnSkip:
                synchronized (SplashFragment.class){
                    // Same limit as for the image; with no timer running time stays 0, so skip
                    // works whenever the ad lasts at least 2000 ms.
                    if (time < adveShowTime / 1000-1) {
                        if (timer != null) {
                            timer.cancel();
                            time = 0;
                        }
                        myDismiss(0, true);
                    }
                    break;
                }
        }
    }
}
