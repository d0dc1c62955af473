/* Stand-in for the SmartRefreshLayout library (not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The line shown at the bottom of a SmartRefreshLayout while it loads more; looks like the header.
 */
public class ClassicsFooter extends ClassicsHeader {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Loading...");
    }
}
