/*
 * Draws a battery icon: an outlined body, up to three filled segments, two divider lines and a
 * small terminal on the right edge. setPower stores a reading, clamped at zero, and requests a
 * redraw. onDraw then compares the reading with thresholds parsed from fvoltage1 to fvoltage3 to
 * choose how many segments to fill and in what color. Until all four fvoltage strings are set,
 * onDraw draws only the outline and returns. fvoltage4 is checked for null but never parsed.
 */
package com.zalrozo.airbnk_guest.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class BatteryView extends View {
	private float mPower;
	private String fvoltage1,fvoltage2,fvoltage3,fvoltage4;
	private List<String> listGonenengCode;
	public BatteryView(Context context) {
		super(context);
	}
	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getFvoltage1() {
		return fvoltage1;
	}

	public void setFvoltage1(String fvoltage1) {
		this.fvoltage1 = fvoltage1;
	}

	public String getFvoltage2() {
		return fvoltage2;
	}

	public void setFvoltage2(String fvoltage2) {
		this.fvoltage2 = fvoltage2;
	}

	public String getFvoltage3() {
		return fvoltage3;
	}

	public void setFvoltage3(String fvoltage3) {
		this.fvoltage3 = fvoltage3;
	}

	public String getFvoltage4() {
		return fvoltage4;
	}

	public void setFvoltage4(String fvoltage4) {
		this.fvoltage4 = fvoltage4;
	}

	public List<String> getListGonenengCode() {
		return listGonenengCode;
	}

	public void setListGonenengCode(List<String> listGonenengCode) {
		this.listGonenengCode = listGonenengCode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The body width leaves 5dp on the right for the terminal; with a 100px view at density 2,
		// iw is 90.
		int iw = getWidth() - (int) (5 * getContext().getResources().getDisplayMetrics().density);// 给电池头留出空间
		int ih = getHeight();
		int startx = 0;
		int starty = 0;
		int endx = startx + iw;
		int endy = starty + ih;

		int bw = (int) (5 * getContext().getResources().getDisplayMetrics().density);
		int bh = (int) (5 * getContext().getResources().getDisplayMetrics().density);
		// The terminal's right edge sits exactly at the view width, filling the strip reserved
		// above.
		int tw = bw + endx;

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);// 去除锯齿
		paint.setStyle(Paint.Style.STROKE);// 设置空心

		canvas.drawRect(new Rect(startx, starty, endx, endy), paint);

		float power = 0;
		Paint paint1 = new Paint(paint);
		// Readings at or above fvoltage3 fill three green segments, those from fvoltage2 up fill
		// two, and those from fvoltage1 up fill one; anything lower fills one red segment. With
		// thresholds 3.0, 3.4 and 3.8, a reading of 3.5 gives 0.67. Float.parseFloat throws
		// NumberFormatException on a non-numeric string.
		if(fvoltage1!=null&&fvoltage2!=null&&fvoltage3!=null&&fvoltage4!=null){
			if(mPower >= Float.parseFloat(fvoltage3)){
				paint1.setColor(Color.GREEN);
				power = 1;
			}else if(mPower < Float.parseFloat(fvoltage3) && mPower >= Float.parseFloat(fvoltage2)){
				power = (float)0.67;
				paint1.setColor(Color.GREEN);
			}else if(mPower < Float.parseFloat(fvoltage2) && mPower >= Float.parseFloat(fvoltage1)){
				paint1.setColor(Color.GREEN);
				power = (float)0.33;
			}else{
				paint1.setColor(Color.RED);
				power = (float)0.33;
			}
		}else{
			return;
		}

		paint1.setStyle(Paint.Style.FILL);// 设置实心

		// The exact float comparisons hold because power is only ever assigned these same
		// literals.
		if (power == 0) {
		} else if (power == 1) {

			// Segments are inset 6px on the top, bottom and left. With iw 90, w is 84 and the
			// segments end at 28, 56 and 84.
			int w = endx - startx - 6;
			int s = startx + w * 1 / 3;
			int e = startx + w * 2 / 3;
			canvas.drawRect(new Rect(6, 6, s, 6 + ih - 12), paint1);
			canvas.drawRect(new Rect(s, 6, e, 6 + ih - 12), paint1);
			canvas.drawRect(new Rect(e, 6, startx + w, 6 + ih - 12), paint1);
		}else if(power ==  0.67f){
			int w = endx - startx - 6;
			int s = startx + w * 1 / 3;
			int e = startx + w * 2 / 3;
			canvas.drawRect(new Rect(6, 6, s, 6 + ih - 12), paint1);
			canvas.drawRect(new Rect(s, 6, e, 6 + ih - 12), paint1);
		} else {
			int w = endx - startx - 6;
			int s = startx + w * 1 / 3;
			canvas.drawRect(new Rect(6, 6, s, 6 + ih - 12), paint1);
		}

		// The dividers' color depends on whether the list holds "1001", so the list is read on
		// every draw that passes the threshold check.
		if (listGonenengCode.contains("1001")) {
			paint.setColor(Color.WHITE);
		}else {
			paint.setColor(Color.parseColor("#ececec"));
		}
		paint.setStrokeWidth(2);// 设置画笔宽度

		// The dividers sit at thirds of iw, e.g. 30 and 60 for iw 90, and are inset 1px from the
		// top and bottom.
		float x1 = startx + iw * 1 / 3;
		float y1 = starty + 1;
		float x2 = x1;
		float y2 = ih - 1;
		canvas.drawLine(x1, y1, x2, y2, paint);

		x1 = startx + iw * 2 / 3;
		y1 = starty + 1;
		x2 = x1;
		y2 = ih - 1;
		canvas.drawLine(x1, y1, x2, y2, paint);


		// ls centers the terminal vertically, and paint1 still uses FILL, so the terminal is drawn
		// solid.
		int ls = starty + ih / 2 - bh / 2;
		Rect rect = new Rect(startx + iw, ls, tw, ls + bh);
		paint1.setColor(Color.BLACK);
		canvas.drawRect(rect, paint1);

	}

	/**
	 * Negative readings become 0, and invalidate schedules onDraw with the new value.
	 */
	public void setPower(float power) {
		this.mPower = power;
		if(mPower<0)
		{
			mPower = 0;
		}
		invalidate();
	}

}
