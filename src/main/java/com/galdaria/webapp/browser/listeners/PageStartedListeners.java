/*
 * Holds the callbacks for a page that has started loading. run passes the context, browser, URL
 * and favicon bitmap to each callback in insertion order. The favicon is passed on unchanged, so
 * callbacks must handle whatever value the caller gives, including null.
 */
package com.galdaria.webapp.browser.listeners;

import android.content.Context;
import android.graphics.Bitmap;

import com.galdaria.webapp.browser.Browser;

import java.util.ArrayList;

public class PageStartedListeners {


    private final ArrayList<PageStartedListener> listeners = new ArrayList<>();

    public void add(PageStartedListener listner){
        listeners.add(listner);
    }

    public void remove(PageStartedListener listner){
        listeners.remove(listner);
    }

    public void clear(){
        listeners.clear();
    }

    /**
     * The caller owns the bitmap; this loop only forwards the same reference to every listener.
     */
    public void run(Context context, Browser browser, String url, Bitmap favicon) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).run(context, browser, url, favicon);
        }
    }


    public static abstract class PageStartedListener {
        public abstract void run(Context context, Browser browser, String url, Bitmap favicon);
    }
}
