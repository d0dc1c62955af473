/*
 * Shows the country list for choosing a dialing code, with a letter sidebar that scrolls the list.
 * onCreate builds the views and then loadData sends a "123" request; its reply is appended to
 * dataSource and handed to the adapter, or the empty state is shown. The screen closes when event
 * 10013 arrives with data.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.ZBaseActivity;
import com.zalrozo.airbnk_guest.adapters.ZContactAdapter;
import com.zalrozo.airbnk_guest.baseUtils.DividerItemDecoration;
import com.zalrozo.airbnk_guest.models.NationListApi;
import com.zalrozo.airbnk_guest.models.NationListEntity;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.HintSideBar;
import com.zalrozo.airbnk_guest.views.SideBar;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NationActivity
        extends ZBaseActivity {

    private RecyclerView contactList;
    private LinearLayoutManager layoutManager;
    private ZContactAdapter adapter;
    private HintSideBar sideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status layout is set before super.onCreate, as LoginPhoneActivity sets its content
        // first.
        initStatusLayout(R.layout.activity_nation);
        super.onCreate(savedInstanceState);
        this.setTitle(getResources().getString(R.string.act_choose_nation_title));
        initView();
        loadData();
    }

    private void initView() {
        contactList = (RecyclerView) findViewById(R.id.contact_list);
        layoutManager = new LinearLayoutManager(this);
        contactList.setLayoutManager(layoutManager);
        contactList.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter gets dataSource as it is now; after loading, setNationList gives it the
        // filled list.
        adapter = new ZContactAdapter(this, dataSource);
        contactList.setAdapter(adapter);
        sideBar = (HintSideBar) findViewById(R.id.side_bar);
        sideBar.setCharacterListener(new SideBar.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                //字母被点击时，将列表滚动到相应的位置。
                if (character.equals("↑")) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(adapter.getScrollPosition(character), 0);
                }
            }

            @Override
            public void clickArrow() {

            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        NationListApi api = NationListApi.getNationCode(this);
        api.setTag("123");
        ApiClient.getRequestF(this, api);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        switch (event.requestCode) {
            case 10013:
                // Closes only when the event carries data; an event without data leaves the list
                // open.
                if (null != event.getData()) {
                    finish();
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestCode) {
        super.networkCodeSuccessDealWithModel(model, tag, requestCode);
        // An empty tag shows the empty state; a non-empty tag other than "123" changes nothing.
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("123")) {
                List<NationListEntity> data = NationListEntity
                        .getEntityFromNet(model);
                // Entries are appended to whatever dataSource already holds, and an empty reply
                // shows the empty state instead.
                if (data.size() > 0) {
                    if (dataSource == null) {
                        dataSource = new ArrayList<>();
                    }
                    for (NationListEntity bean : data) {
                        dataSource.add(bean);
                    }
                    adapter.setNationList(dataSource);
                    adapter.notifyDataSetChanged();
                    showContent();
                } else {
                    showEmptyData();
                }
            }
        } else
            showEmptyData();
    }
}
