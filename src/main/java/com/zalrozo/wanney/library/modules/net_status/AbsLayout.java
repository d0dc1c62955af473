/*
 * Base for layouts held in a ViewStub: initLayout creates the stub for a layout resource,
 * subclasses take data through setData, and setView keeps a content view. getLayoutVs returns null
 * until initLayout has run.
 */
package com.zalrozo.wanney.library.modules.net_status;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;

public abstract class AbsLayout  {
    protected ViewStub mLayoutVs;
    protected View mContentView;
    abstract protected void setData(Object... args);
    protected void initLayout(@LayoutRes int layoutId, Context context) {
        mLayoutVs = new ViewStub(context);
        mLayoutVs.setLayoutResource(layoutId);
    }

    protected ViewStub getLayoutVs() {
        return mLayoutVs;
    }

    protected void setView(View v) {
        mContentView = v;
    }
}
