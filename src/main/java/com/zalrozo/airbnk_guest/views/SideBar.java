package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar: "↑", A to Z and "#". Touching or sliding over it reports each character
 * reached through clickCharacter; lifting the finger reports clickArrow.
 */
public class SideBar extends View {
    private static final String[] CHARACTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharacterClickListener listener;
    private int touchedIndex = -1;

    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCharacterListener(CharacterClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / CHARACTERS.length;
        float offset = cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < CHARACTERS.length; i++) {
            canvas.drawText(CHARACTERS[i], getWidth() / 2f, i * cellHeight + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            if (listener != null) {
                listener.clickArrow();
            }
            return true;
        }
        int index = (int) (event.getY() / getHeight() * CHARACTERS.length);
        index = Math.max(0, Math.min(CHARACTERS.length - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.clickCharacter(CHARACTERS[index]);
            }
        }
        return true;
    }
}
