/*
 * Keeps an ordered list of callbacks that run just before a page starts loading. run hands each
 * one the browser and URL, in the order they were added; duplicates are allowed, and remove drops
 * only the first equal entry.
 */
package com.galdaria.webapp.browser.listeners;

import com.galdaria.webapp.browser.Browser;

import java.util.ArrayList;

public class PageBeforeStartListeners {
    private final ArrayList<PageBeforeStartListener> listeners = new ArrayList<>();

    public void add(PageBeforeStartListener listner){
        listeners.add(listner);
    }

    public void remove(PageBeforeStartListener listner){
        listeners.remove(listner);
    }

    public void clear(){
        listeners.clear();
    }

    public void run(Browser browser, String url){
        // size() is read again on every pass, so a listener added while run is looping is also
        // called in that same pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).run( browser, url);
        }
    }

    public static abstract class PageBeforeStartListener {
        public abstract void run(Browser browser, String url);
    }
}
