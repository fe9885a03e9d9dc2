/*
 * Holds the callbacks for a page title once it arrives. run passes the context, browser and title
 * text, not a URL, to each callback in the order it was added. Duplicates are kept, and remove
 * deletes only the first equal entry.
 */
package com.galdaria.webapp.browser.listeners;

import android.content.Context;

import com.galdaria.webapp.browser.Browser;

import java.util.ArrayList;

public class ReceivedTitleListeners {

    private final ArrayList<ReceivedTitleListener> listeners = new ArrayList<ReceivedTitleListener>();

    public void add(ReceivedTitleListener listner){
        listeners.add(listner);
    }

    public void remove(ReceivedTitleListener listner){
        listeners.remove(listner);
    }

    public void clear(){
        listeners.clear();
    }

    public void run(Context context, Browser browser, String title) {
        // The bound is re-read each iteration, so listeners appended during run are also invoked.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).run(context, browser, title);
        }
    }

    public static abstract class ReceivedTitleListener {
        public abstract void run(Context context, Browser browser, String title);
    }
}
