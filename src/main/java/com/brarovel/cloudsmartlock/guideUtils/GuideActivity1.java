/*
 * Runs a two-page full-screen intro. onCreate builds the pager and then opens a privacy dialog
 * over it. initData turns each drawable id into an ImageView, the inner adapter hands those same
 * views to the ViewPager, and the page listener shows the start button and swaps the two indicator
 * dots only on the second page. Tapping the button opens the login screen, stores the first_open
 * flag through GuideUtils and writes count 1 to the count preferences. Closing the dialog with the
 * checked result string finishes the activity instead.
 */
package com.brarovel.cloudsmartlock.guideUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.login.LoginIndexActivity;
import com.brarovel.cloudsmartlock.baseUtils.DialogCommon_private;
import com.brarovel.cloudsmartlock.baseUtils.DialogUtils;
import com.brarovel.cloudsmartlock.baseUtils.Utils;
import com.brarovel.wanney.library.activity.BaseActivity;

import java.util.ArrayList;

public class GuideActivity1 extends BaseActivity {

    private ViewPager mViewPager;
    /**
     * One drawable per guide page. Its length sets the page count, and onPageSelected treats index
     * 1 as the last page, so adding pages means changing that check too.
     */
    private int[] mImageIds = new int[]{R.drawable.loading_page,R.drawable.guide1};
    private ArrayList<ImageView> mImageViewList;
    private  ImageView ivRedPoint,ivRedPoint1;
    private Button start_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome1);
        // initView also fills the image list and attaches the adapter, so the first page is ready
        // behind the dialog.
        initView();
        //显示隐私政策对话框
        ShowNewVersionDescription();
    }

    private void ShowNewVersionDescription(){

        SpannableString msp = new SpannableString(getResources().getString(R.string.two_110));
        // Language code 1 picks the first branch and every other value uses the second. Both
        // branches build the same dialog and differ only in the link target and the span range.
        if (Utils.getCurrentLanguage(this) == 1) {
            // The link and color spans cover characters 108 up to 119, end excluded, of the
            // localized text, so editing that string resource moves the link unless these offsets
            // change with it.
            msp.setSpan(new URLSpan("http://privacy.example/privacy/index.html"), 108, 119, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 108, 119, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private dialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String result) {
                    if (result != null) {
                        // Only a non-null result equal to this literal finishes the guide; null or
                        // any other result leaves it open.
                        if (result.equals("11111")) {
                            finish();
                        }
                    }
                }
            });
            dialog.setTitle(getResources().getString(R.string.two_111));
            dialog.setContent(msp);
            dialog.contentSetMovementMethod();
            dialog.show();

        } else {
            // Same build as above, but over characters 420 to 461 of the other string, which must
            // be at least that long or setSpan throws IndexOutOfBoundsException.
            msp.setSpan(new URLSpan("http://privacy.example/en/privacy/index.html"), 420, 461, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 420, 461, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            DialogCommon_private dialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String result) {
                    if (result != null) {
                        if (result.equals("11111")) {
                            finish();
                        }
                    }
                }
            });
            dialog.setTitle(getResources().getString(R.string.two_111));
            dialog.setContent(msp);
            dialog.contentSetMovementMethod();
            dialog.show();

        }

    }
    protected void initView() {

        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        ivRedPoint = (ImageView) findViewById(R.id.iv_red);
        ivRedPoint1 = (ImageView) findViewById(R.id.iv_red1);
        start_btn = (Button) findViewById(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("count", Context.MODE_PRIVATE);
                //读取count键，如果没有则返回第二个参数的值
                settings.getInt("count", 0);
                Intent scanGiraffe = new Intent();
                scanGiraffe.setClass(GuideActivity1.this, LoginIndexActivity.class);
                startActivity(scanGiraffe);
                GuideUtils.putBoolean(GuideActivity1.this, "first_open", true);
                // finish() only asks the activity to close and the handler keeps running, so the
                // count write below still happens.
                finish();
                // 实例化SharedPreferences.Editor对象
                SharedPreferences.Editor editor = settings.edit();
                // 用putInt的方法保存数据
                editor.putInt("count", 1);
                // 提交当前数据
                editor.commit();
                finish();

            }


        });
        // Must run before the adapter is set, because getCount reads mImageViewList.
        initData();
        GuideAdapter adapter = new GuideAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * 当页面滑动过程中的回调
             */
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            /**
             * 当页面被选中的时候的回调
             */
            @Override
            public void onPageSelected(int arg0) {
                // Index 1 is the second and last page, so the start button appears and the dot
                // drawables swap; on page 0 they swap back and the button is hidden.
                if (arg0==1){
                    start_btn.setVisibility(View.VISIBLE);
                    ivRedPoint.setBackground(getResources().getDrawable(R.drawable.shape_point2));
                    ivRedPoint1.setBackground(getResources().getDrawable(R.drawable.shape_point1));
                }else  {
                    start_btn.setVisibility(View.GONE);
                    ivRedPoint.setBackground(getResources().getDrawable(R.drawable.shape_point1));
                    ivRedPoint1.setBackground(getResources().getDrawable(R.drawable.shape_point2));
                }
            }

            /**
             *页面状态变化的回调
             */
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }
    protected void initData() {
        mImageViewList = new ArrayList<>();
        for (int i = 0; i < mImageIds.length; i++) {
            ImageView view = new ImageView(this);
            view.setBackgroundResource(mImageIds[i]);
            mImageViewList.add(view);
        }
    }
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two pages, one per entry in mImageIds.
            return mImageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        // 生成item条目
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // container : ViewPager
            // position : 将要生成item条目对应的位置
            ImageView view = mImageViewList.get(position);

            // The list holds one ImageView per page and reuses it, and a View can have only one
            // parent, so destroyItem must have removed it before it is added again.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);


        }
    }
}
