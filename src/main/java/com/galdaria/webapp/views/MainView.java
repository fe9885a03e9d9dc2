/*
 * View contract that receives the app's initial data.
 */
package com.galdaria.webapp.views;

import com.galdaria.webapp.modes.InitDataMode;

public interface MainView extends BaseView{
    
    void initMainDatas(InitDataMode datas);
}
