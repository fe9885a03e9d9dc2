/*
 * A FragmentTabHost that adds only the two constructors, one for building it in code and one for
 * inflating it from layout attributes.
 */
package com.galdaria.webapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * The bottom tab host of activity_main_fixup.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
