package com.galdaria.webapp.presenter;

import android.content.Context;

import com.galdaria.webapp.views.MainView;

public class PageDataPresenter extends BasePresenter {
    private MainView mainView;

    public PageDataPresenter(MainView mainView) {
        this.mainView = mainView;
    }


    public void initPageData(final Context context) {
    }

    public void getWebview(final Context context) {
    }
}
