/* Stand-in for the guideview library (not served by any registry): only the members this app calls. */
package com.blog.www.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dimming layer over the whole activity with a hole around the target view and the tips placed
 * beside it. A tap on the layer dismisses it.
 */
public class Guide {
    private final GuideBuilder b;
    private boolean checkLocInWindow;
    private Layer layer;

    Guide(GuideBuilder builder) {
        b = builder;
    }

    /** True: the target's place is read again at each layout, so the hole follows it. */
    public void setShouldCheckLocInWindow(boolean check) {
        checkLocInWindow = check;
    }

    public void show(Activity activity) {
        if (layer != null) {
            return;
        }
        layer = new Layer(activity);
        for (Component c : b.components) {
            View v = c.getView(LayoutInflater.from(activity));
            v.setTag(c);
            layer.addView(v, new FrameLayout.LayoutParams(-2, -2));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer, new ViewGroup.LayoutParams(-1, -1));
        if (b.listener != null) {
            b.listener.onShown();
        }
    }

    public void dismiss() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (b.listener != null) {
            b.listener.onDismiss();
        }
    }

    private static int fit(int start, int end, int size, int fit) {
        return fit == 16 ? start : fit == 32 ? end - size : (start + end - size) / 2;
    }

    private class Layer extends FrameLayout {
        private final Rect hole = new Rect();
        private boolean located;

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (!located || checkLocInWindow) {
                int[] mine = new int[2], its = new int[2];
                getLocationInWindow(mine);
                b.target.getLocationInWindow(its);
                hole.set(its[0] - mine[0], its[1] - mine[1],
                        its[0] - mine[0] + b.target.getWidth(), its[1] - mine[1] + b.target.getHeight());
                hole.inset(-b.padding, -b.padding);
                located = true;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Component c = (Component) v.getTag();
                int w = v.getMeasuredWidth(), h = v.getMeasuredHeight(), x, y;
                switch (c.getAnchor()) {
                    case 1:
                        x = hole.left - w;
                        y = fit(hole.top, hole.bottom, h, c.getFitPosition());
                        break;
                    case 2:
                        x = fit(hole.left, hole.right, w, c.getFitPosition());
                        y = hole.top - h;
                        break;
                    case 3:
                        x = hole.right;
                        y = fit(hole.top, hole.bottom, h, c.getFitPosition());
                        break;
                    case 4:
                        x = fit(hole.left, hole.right, w, c.getFitPosition());
                        y = hole.bottom;
                        break;
                    default:
                        x = fit(hole.left, hole.right, w, 0);
                        y = fit(hole.top, hole.bottom, h, 0);
                        break;
                }
                x += c.getXOffset();
                y += c.getYOffset();
                v.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            if (!b.overlayTarget) {
                canvas.clipRect(hole, Region.Op.DIFFERENCE);
            }
            canvas.drawColor(Color.argb(b.alpha, 0, 0, 0));
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (b.outsideTouchable || event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return !b.outsideTouchable;
        }
    }
}
