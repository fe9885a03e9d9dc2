/*
 * Holds the callbacks for a page that has finished loading. run passes the context, browser and
 * URL to each callback in the order it was added. remove takes out only the first matching entry.
 */
package com.galdaria.webapp.browser.listeners;

import android.content.Context;

import com.galdaria.webapp.browser.Browser;

import java.util.ArrayList;

public class PageReadyListeners {


    private final ArrayList<PageReadyListener> listeners = new ArrayList<>();

    public void add(PageReadyListener listner){
        listeners.add(listner);
    }

    public void remove(PageReadyListener listner){
        listeners.remove(listner);
    }

    public void clear(){
        listeners.clear();
    }

    public void run(Context context, Browser browser, String url) {
        // size() is checked on every pass, so a listener added by another listener during run is
        // called in the same pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).run(context, browser, url);
        }
    }


    public static abstract class PageReadyListener {
        public abstract void run(Context context, Browser browser, String url);
    }



}
