/*
 * Lists the share keys for one lockSn and guestId pair. onCreate reads both ids from the intent
 * and binds the views; initView then attaches ShareListHolder to the shared dataSource and calls
 * loadData. loadData sends a request tagged "112", and networkCodeSuccessDealWithModel matches
 * that tag to refill the list or show the empty state. Event bus events reload the list or open
 * the detail screen, and the header's right button opens the edit screen; both screens get the
 * same two ids.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.ShareListHolder;
import com.zalrozo.airbnk_guest.models.ShareListApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_GShareList extends ZBaseActivity {

    private String lockSn;
    private String guestId;
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btn_right)
    TextView btnRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initStatusLayout(R.layout.gm_activity_share_list);
        super.onCreate(savedInstanceState);
        // Binding happens after the layout call because it looks up btn_right and
        // mCommonRecyclerView in the window.
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        guestId = getIntent().getStringExtra("guestId");
        initView();
        setTitle(getString(R.string.frag_user_share_title));
    }

    private void initView() {
        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();
        // The adapter keeps dataSource itself, so later code changes that list in place and calls
        // notifyDataSetChanged instead of binding again.
        adapter.bindHolder(new ShareListHolder(), dataSource);
        adapter.notifyDataSetChanged();
        Drawable drawable = getResources().getDrawable(R.drawable.incease);
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // form, draws nothing for a drawable without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        ShareListApi shareListApi = ShareListApi.getShareKeyList(this, lockSn, guestId);
        // The tag lets the shared response callback pick out this request's result.
        shareListApi.setTag("112");
        ApiClient.getRequestNoCache(this, shareListApi);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity zd) {
        // Code 10045 reloads from the server. Code 10044 expects a ShareEntity in getData and
        // forwards it with both ids to the detail screen.
        if (zd.requestCode == 10045) {//刷新列表
            loadData();
        } else if (zd.requestCode == 10044) {//跳转详情
            ShareListApi.ShareEntity data = (ShareListApi.ShareEntity) zd.getData();
            Intent intent = new Intent(this, Activity_GShareDetail.class);
            intent.putExtra("lockSn", lockSn);
            intent.putExtra("guestId", guestId);
            intent.putExtra("shareEntity", data);
            startActivity(intent);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int page) {
        super.networkCodeSuccessDealWithModel(model, tag, page);
        if (tag != null && !TextUtils.isEmpty(tag) && tag.equals("112")) {
            // Because the list is cleared first, the check below depends only on the response:
            // zero entities show the empty view, and three entities show three rows.
            if (dataSource.size() > 0) {
                dataSource.clear();
            }
            List<ShareListApi.ShareEntity> entities = ShareListApi.getEntityFromNet(model);
            if (dataSource.size() <= 0 && entities.size() <= 0) {
                showEmptyData();
            } else {
                showContent();
                dataSource.addAll(entities);
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Only btn_right is handled; any other id falls through the switch with no effect.
     */
    @OnClick({R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right://编辑
                Intent intent = new Intent(this, Activity_GShareEdit.class);
                intent.putExtra("lockSn", lockSn);
                intent.putExtra("guestId", guestId);
                startActivity(intent);
                break;
        }
    }
}
