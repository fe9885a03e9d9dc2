/*
 * Loads the app's initial page data and passes the outcome to a MainView given at construction.
 * initPageData posts an empty parameter map to the URL held in the api_init string resource
 * through OkHttpClientManager.postAsyn. The callback hands a parsed InitDataMode to initMainDatas,
 * or the exception message and request tag to error.
 */
package com.galdaria.webapp.presenter;

import android.content.Context;

import com.galdaria.webapp.https.BaseDelegate;
import com.galdaria.webapp.https.OkHttpClientManager;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.InitDataMode;
import com.galdaria.webapp.views.MainView;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class PageDataPresenter extends BasePresenter {
    private MainView mainView;

    public PageDataPresenter(MainView mainView) {
        this.mainView = mainView;
    }


    public void initPageData(final Context context) {
        String url = context.getResources().getString(R.string.api_init);
        OkHttpClientManager.postAsyn(context, url, new HashMap<String, String>(), new BaseDelegate.ResultCallback<InitDataMode>() {
            @Override
            public void onError(Request request, Object tag, Exception e) {
                mainView.error(e.getMessage(), tag);
            }

            @Override
            public void onResponse(InitDataMode response, Object tag) {
                mainView.initMainDatas(response);
            }
        });
    }

    public void getWebview(final Context context) {
    }
}
