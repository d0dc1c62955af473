/* Stand-in for the PatternLockView library (not served by any registry): only the members this app calls. */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A square grid of dots (dotCount x dotCount). A touch starts a new pattern; each dot the finger
 * passes is added once (with the dot between two picked ones when it is skipped over), a line joins
 * them, and lifting the finger completes the pattern. Listeners hear each step.
 */
public class PatternLockView extends View {
    /** How the view is sized when the aspect ratio is kept. */
    public static class AspectRatio {
        /** A square that fits the height given to the view (and its width). */
        public static final int ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    /** What the drawn pattern means for its colour. */
    public static class PatternViewMode {
        /** Drawn in the correct-state colour. */
        public static final int CORRECT = 0;
    }

    /** One dot of the grid. */
    public static class Dot {
        private final int id;

        Dot(int id) {
            this.id = id;
        }

        /** row * dotCount + column. */
        public int getId() {
            return id;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private float dotNormalSize, dotSelectedSize, pathWidth;
    private boolean aspectRatioEnabled, stealthMode, tactileFeedback = true, inputEnabled = true;
    private int aspectRatio, viewMode, dotAnimationDuration, pathEndAnimationDuration;
    private int normalColor = Color.WHITE, correctColor = Color.WHITE;
    private float fingerX, fingerY;
    private boolean drawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotNormalSize = 10 * density;
        dotSelectedSize = 24 * density;
        pathWidth = 3 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(side, side);
        }
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) dotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) dotCount;
    }

    private float centerX(int id) {
        return getPaddingLeft() + (id % dotCount + 0.5f) * cellWidth();
    }

    private float centerY(int id) {
        return getPaddingTop() + (id / dotCount + 0.5f) * cellHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pathColor = viewMode == PatternViewMode.CORRECT ? correctColor : normalColor;
        boolean showPath = !stealthMode;
        paint.setStyle(Paint.Style.FILL);
        for (int id = 0; id < dotCount * dotCount; id++) {
            boolean selected = showPath && isPicked(id);
            paint.setColor(selected ? pathColor : normalColor);
            canvas.drawCircle(centerX(id), centerY(id), (selected ? dotSelectedSize : dotNormalSize) / 2, paint);
        }
        if (!showPath || pattern.isEmpty()) {
            return;
        }
        paint.setColor(pathColor);
        paint.setStrokeWidth(pathWidth);
        for (int i = 1; i < pattern.size(); i++) {
            int a = pattern.get(i - 1).getId(), b = pattern.get(i).getId();
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        if (drawing) {
            int last = pattern.get(pattern.size() - 1).getId();
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }

    private boolean isPicked(int id) {
        for (Dot dot : pattern) {
            if (dot.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    pattern.clear();
                    for (PatternLockViewListener l : listeners) {
                        l.onCleared();
                    }
                }
                drawing = true;
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hit();
                drawing = false;
                if (!pattern.isEmpty()) {
                    List<Dot> done = new ArrayList<>(pattern);
                    for (PatternLockViewListener l : listeners) {
                        l.onComplete(done);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the dot under the finger, if any and not yet picked. */
    private void hit() {
        float cw = cellWidth(), ch = cellHeight();
        int column = (int) ((fingerX - getPaddingLeft()) / cw), row = (int) ((fingerY - getPaddingTop()) / ch);
        if (column < 0 || row < 0 || column >= dotCount || row >= dotCount) {
            return;
        }
        int id = row * dotCount + column;
        float radius = Math.min(cw, ch) / 3;
        if (Math.hypot(fingerX - centerX(id), fingerY - centerY(id)) > radius || isPicked(id)) {
            return;
        }
        if (!pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1).getId();
            int dr = row - last / dotCount, dc = column - last % dotCount;
            if (dr % 2 == 0 && dc % 2 == 0) {
                int between = (last / dotCount + dr / 2) * dotCount + last % dotCount + dc / 2;
                if (!isPicked(between)) {
                    add(between);
                }
            }
        }
        add(id);
    }

    private void add(int id) {
        pattern.add(new Dot(id));
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener l : listeners) {
            if (progress.size() == 1) {
                l.onStarted();
            }
            l.onProgress(progress);
        }
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        pattern.clear();
        requestLayout();
    }

    public void setDotNormalSize(int size) {
        dotNormalSize = size;
        invalidate();
    }

    public void setDotSelectedSize(int size) {
        dotSelectedSize = size;
        invalidate();
    }

    public void setPathWidth(int width) {
        pathWidth = width;
        invalidate();
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    /** Dots appear without animation here; the duration is kept for the callers. */
    public void setDotAnimationDuration(int duration) {
        dotAnimationDuration = duration;
    }

    /** The path ends without animation here; the duration is kept for the callers. */
    public void setPathEndAnimationDuration(int duration) {
        pathEndAnimationDuration = duration;
    }

    public void setCorrectStateColor(int color) {
        correctColor = color;
        invalidate();
    }

    /** True: the picked dots and the path are not shown. */
    public void setInStealthMode(boolean stealth) {
        stealthMode = stealth;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }
}
