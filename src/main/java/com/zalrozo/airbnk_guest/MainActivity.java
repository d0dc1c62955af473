/*
 * Hosts the app's three main pages (devices, another device list, and the user's own page) in a
 * swipeable pager with a bottom tab strip, and handles back-key exit. onCreate binds views and
 * registers a broadcast receiver that onDestroy unregisters. The first onResume builds the pager
 * adapter and then attaches the tabs, whose custom views swap icon and text colour as selection
 * changes. A second back press within two seconds finishes every tracked activity and shows the
 * home screen.
 */
package com.zalrozo.airbnk_guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.activities.MyApp;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.fragments.Fragment_AirDevice;
import com.zalrozo.airbnk_guest.fragments.Fragment_Me;
import com.zalrozo.airbnk_guest.fragments.Fragment_MyDevice;
import com.zalrozo.airbnk_guest.patternLock.ForegroundTaskReceiver;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ZBaseActivity  {

    /**
     * Guards onResume so the pager and tabs are built only on the first resume, not again after
     * each return to this screen.
     */
    boolean isInitTab = false;

    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Receiver for the "GO_GET_LOCK" action; registered in onCreate and unregistered in onDestroy,
     * so the two calls must stay paired.
     */
    private ForegroundTaskReceiver mWatchDogReceiver;

    private static final String TAG = "WeHereAPP";
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= 23) {//状态栏使用深色字体，布局延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        mWatchDogReceiver = new ForegroundTaskReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GO_GET_LOCK");
        // Registered as not exported, so only broadcasts sent from this app's own process reach
        // it.
        registerReceiver(mWatchDogReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isInitTab) {
            isInitTab = true;
            initViewPagers();
            initTabs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the first fragment the manager lists; the other pages never
        // receive it here.
        Fragment fragment = getSupportFragmentManager().getFragments().get(0);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWatchDogReceiver);
        
    }

    /**
     * 初始化标签页
     */
    private void initViewPagers() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Fragment_MyDevice());
        fragments.add(new Fragment_AirDevice());
        fragments.add(new Fragment_Me());

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };

        viewpager.setAdapter(adapter);
        // A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
        // alive and keep their state while swiping.
        viewpager.setOffscreenPageLimit(3);
    }

    /**
     * Must run after initViewPagers, because setupWithViewPager creates one tab per adapter page.
     */
    private void initTabs() {
        tabLayout.setupWithViewPager(viewpager);

        // Skips the custom views and listener when fewer than three tabs exist, since the lookups
        // below read indices 0 to 2.
        if (tabLayout.getTabCount() < 3)
            return;

        try {
            // Only the first tab starts selected; its icon_001 matches the selected icon used in
            // onTabSelected.
            tabLayout.getTabAt(0).setCustomView(addTabIcon(getResources().getString(R.string.act_main_tab_one), true, R.drawable.icon_001));
            tabLayout.getTabAt(1).setCustomView(addTabIcon(getResources().getString(R.string.act_main_tab_two), false, R.drawable.icon_02));
            tabLayout.getTabAt(2).setCustomView(addTabIcon(getResources().getString(R.string.act_main_tab_three), false, R.drawable.icon_03));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab has a selected and an unselected icon, e.g. tab 1 shows icon_002 when
                // selected and icon_02 otherwise, and the text colour changes with it.
                if (tab == tabLayout.getTabAt(0)) {
                    setTabIcon(tab.getCustomView(), getResources().getString(R.string.act_main_tab_one), true, R.drawable.icon_001);
                    viewpager.setCurrentItem(0);
                } else if (tab == tabLayout.getTabAt(1)) {
                    setTabIcon(tab.getCustomView(), getResources().getString(R.string.act_main_tab_two), true, R.drawable.icon_002);
                    viewpager.setCurrentItem(1);
                } else if (tab == tabLayout.getTabAt(2)) {
                    setTabIcon(tab.getCustomView(), getResources().getString(R.string.act_main_tab_three), true, R.drawable.icon_003);
                    viewpager.setCurrentItem(2);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == tabLayout.getTabAt(0)) {
                    setTabIcon(tab.getCustomView(), getResources().getString(R.string.act_main_tab_one), false, R.drawable.icon_01);
                } else if (tab == tabLayout.getTabAt(1)) {
                    setTabIcon(tab.getCustomView(), getResources().getString(R.string.act_main_tab_two), false, R.drawable.icon_02);
                } else if (tab == tabLayout.getTabAt(2)) {
                    setTabIcon(tab.getCustomView(), getResources().getString(R.string.act_main_tab_three), false, R.drawable.icon_03);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Inflates a fresh tab view; setTabIcon then restyles that same view in place on selection
     * changes.
     */
    private View addTabIcon(String str, boolean isSelect, int icon){
        View v = LayoutInflater.from(this).inflate(R.layout.gm_tab_custom_view,null);
        TextView tv = v.findViewById(R.id.tv_tab);
        ImageView imageView = v.findViewById(R.id.img_tab);
        imageView.setImageResource(icon);
        // Selected text is wrapped in a #FF5A5F font tag, unselected in black, and rendered
        // through Html.fromHtml.
        tv.setText(Html.fromHtml((isSelect ? "<font color=\"#FF5A5F\">" : "<font color=\"#000000\">") + str + "</font>"));
        return v;
    }

    private View setTabIcon(View v, String str, boolean isSelect, int icon){
        TextView tv = v.findViewById(R.id.tv_tab);
        ImageView imageView = v.findViewById(R.id.img_tab);
        imageView.setImageResource(icon);
        tv.setText(Html.fromHtml((isSelect ? "<font color=\"#FF5A5F\">" : "<font color=\"#000000\">" ) + str + "</font>"));
        return v;
    }

    /**
     * Static, so the pending-exit flag outlives this instance; it is set by the first back press
     * and cleared by the delayed message.
     */
    private static boolean isExit = false;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitapp();
            // Returning false without calling super keeps the system from closing this activity on
            // back.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exitapp(){
        if (!isExit){
            isExit = true;
            XToastUtil.showToast(this, getResources().getString(R.string.toast_back_message));
            // Clears isExit after 2000 ms, so only a second press inside that window exits.
            mHandler.sendEmptyMessageDelayed(0,2000);
        } else {
            // Finishes every activity MyApp tracks, then launches the home screen.
            for (Activity activity: MyApp.getActivities()) {
                activity.finish();
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

}
