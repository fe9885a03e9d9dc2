/*
 * Holds the callbacks for a page load error. run passes the context, browser and URL to each
 * callback in the order it was added. The same instance can be added twice and then runs twice.
 */
package com.galdaria.webapp.browser.listeners;

import android.content.Context;

import com.galdaria.webapp.browser.Browser;

import java.util.ArrayList;

public class PageErrorListeners {


    private final ArrayList<PageErrorListener> listeners = new ArrayList<>();

    public void add(PageErrorListener listner){
        listeners.add(listner);
    }

    public void remove(PageErrorListener listner){
        listeners.remove(listner);
    }

    public void clear(){
        listeners.clear();
    }

    public void run(Context context, Browser browser, String url) {
        // The index loop re-reads size() each time, so a listener appended during the loop is
        // reached before run returns.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).run(context, browser, url);
        }
    }


    public static abstract class PageErrorListener {
        public abstract void run(Context context, Browser browser, String url);
    }



}
