/*
 * Supplies one overlay view for the guideview library: a vertical LinearLayout with an arrow image
 * above a 20sp black hint on a white background. The anchor, fit position and x/y offsets are
 * fixed values that the library reads to place this view next to its highlighted target.
 */
package com.zalrozo.airbnk_guest.component;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.zalrozo.airbnk_guest.R;

public class MutiComponent implements Component {

  @Override
  public View getView(LayoutInflater inflater) {
    LinearLayout ll = new LinearLayout(inflater.getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setLayoutParams(params);
    TextView tv = new TextView(inflater.getContext());
    tv.setText("点+号可以扫码添加锁");
    tv.setTextColor(inflater.getContext().getResources().getColor(R.color.black));
    tv.setTextSize(20);
    tv.setBackgroundColor(Color.WHITE);
    ImageView iv = new ImageView(inflater.getContext());
    iv.setImageResource(R.mipmap.arrow);
    ll.removeAllViews();
    // Adding the image before the text puts the arrow above the hint in the vertical layout.
    ll.addView(iv);
    ll.addView(tv);
    ll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    return ll;
  }

  @Override
  public int getAnchor() {
    return 4;
  }

  @Override
  public int getFitPosition() {
    return 32;
  }

  @Override
  public int getXOffset() {
    return -100;
  }

  @Override
  public int getYOffset() {
    return 20;
  }
}
