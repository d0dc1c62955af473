/*
 * Shows the guests of one lock in a three-part list: guests whose mark is not 2, one section
 * header, then the single mark-2 guest. initView reads the lock's details from the launching
 * intent and binds the holders to two list fields. loadData then requests the guest list under tag
 * "112". Each "112" response refills the inherited dataSource, and remakeArray splits it into the
 * two lists in place. EventBus events and the popup menu open other screens or send edit ("124")
 * and reset ("126") requests, whose responses either refresh the list or open the delete-success
 * screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.GuestListHolder;
import com.zalrozo.airbnk_guest.holder.GuestOutDateHolder;
import com.zalrozo.airbnk_guest.holder.GuestSectionHolder;
import com.zalrozo.airbnk_guest.models.GuestListApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerViewAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_GuestList extends ZBaseActivity {
    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btn_right)
    TextView btnRight;
    /**
     * Both lists are cleared and refilled in place and never reassigned, because initView handed
     * these exact objects to the adapter. outDateGuests holds at most one entry, since remakeArray
     * clears it before every add.
     */
    private List<GuestListApi.GuestListEntity> onDateGuests = new ArrayList<>();
    private List<GuestListApi.GuestListEntity> outDateGuests = new ArrayList<>();

    /**
     * Set once in initView from the launching intent and forwarded as extras to the screens opened
     * from here; lockSn also goes into every request this activity sends.
     */
    private Mydevice device;
    private String newSninfo;
    private String lockType;
    private String lockSn;
    private boolean hasKey;
    private String lockName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initStatusLayout(R.layout.activity_guest_list);
        super.onCreate(savedInstanceState);
        // Binding must come after the layout setup and before initView, which uses mRecyclerView
        // and btnRight.
        ButterKnife.bind(this);

        initView();
        setTitle(getString(R.string.act_room_detail_guest_manage_title));

    }

    private void initView() {
        Intent intent = getIntent();
        // The intent must carry a Mydevice under "device", since its newSninfo and device type are
        // read straight away; lockSn, hasKey and lockName are plain extras, with hasKey defaulting
        // to false.
        device = (Mydevice) intent.getSerializableExtra("device");
        newSninfo = device.getNewSninfo();
        lockSn = intent.getStringExtra("lockSn");
        hasKey = intent.getBooleanExtra("hasKey", false);
        lockName = intent.getStringExtra("lockName");
        lockType = device.getDeviceType();

        Drawable drawable = getResources().getDrawable(R.drawable.incease);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnRight.setCompoundDrawables(null, null, drawable, null);

        XRecyclerViewAdapter adapter = mRecyclerView.getAdapter();

        ArrayList<String> sections = new ArrayList<>();
        // Holders are bound in display order: current guests, a one-item header list holding the
        // out-of-date title, then the out-of-date guest. The lists are still empty here and are
        // filled later by remakeArray.
        adapter.bindHolder(new GuestListHolder(), onDateGuests);
        sections.add(getString(R.string.act_room_list_out_of_date));
        adapter.bindHolder(new GuestSectionHolder(), sections);
        adapter.bindHolder(new GuestOutDateHolder(), outDateGuests);
        adapter.notifyDataSetChanged();

        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The tag "112" is how networkCodeSuccessDealWithModel recognises this response.
        GuestListApi api = GuestListApi.getGuestList(this, lockSn);
        api.setTag("112");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestId) {
        super.networkCodeSuccessDealWithModel(model, tag, requestId);

        // Untagged responses are ignored; only tags "112", "124" and "126" are handled below.
        if (tag == null || TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.equals("112")) {
            // 获取数据
            if (dataSource.size() > 0) {
                dataSource.clear();
                onDateGuests.clear();
                outDateGuests.clear();
            }
            List<GuestListApi.GuestListEntity> dataGuestList = GuestListApi.getEntityFromNet(model);
            // For example, a reload that returns zero guests after a list of three clears
            // everything above and shows the empty view instead of calling remakeArray.
            if (dataSource.size() <= 0 && dataGuestList.size() <= 0) {
                showEmptyData();
            } else {
                showContent();
                dataSource.addAll(dataGuestList);
                remakeArray();
            }
        } else if (tag.equals("126")) {
            // A reset result is acted on only while an out-of-date guest is listed. The key from
            // the response is passed on as "code".
            if (outDateGuests.size() > 0) {
                OperatorApi.OperatorEntity entity = OperatorApi.getModelFromNet(model);

                Intent intent = new Intent(this, Activity_RDeleteSuccess.class);
                intent.putExtra("code", entity.getKey());
                startActivity(intent);
            }
        } else if (tag.equals("124")) {
            refreshData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        // 10019 opens the time chooser prefilled with the out-of-date guest's start, end and lock
        // time zone; isDetail is false.
        if (event.requestCode == 10019) {
            if (outDateGuests.size() > 0) {

                GuestListApi.GuestListEntity entity = outDateGuests.get(0);
                if (entity != null) {

                    Intent intent = new Intent(this, Activity_MTimeChoose.class);
                    intent.putExtra("startTime", entity.getStartTime());
                    intent.putExtra("endTime", entity.getEndTime());
                    intent.putExtra("timeZone", entity.getLockTimeZoneSend());
                    intent.putExtra("lockSn", lockSn);
                    intent.putExtra("isDetail", false);
                    startActivity(intent);
                }
            }
        } else if (event.requestCode == 10020) {
            // 10020 asks the server to reset today's key; the "126" response handler above opens
            // the delete-success screen.
            OperatorApi resetAPI = OperatorApi.resetTodayKey(this, lockSn);
            resetAPI.setTag("126");
            ApiClient.getRequestNoCache(this, resetAPI);
        } else if (event.requestCode == 10034) {
            // 10034, 10042 and 10004 all just call refreshData.
            refreshData();
        } else if (event.requestCode == 10042) {
            refreshData();
        } else if (event.requestCode == 10033) {
            // 编辑
            Map map = (Map) event.getData();
            if (outDateGuests.size() > 0) {
                GuestListApi.GuestListEntity guestListEntity = outDateGuests.get(0);
                if (guestListEntity != null) {
                    String startDate = (String) map.get("startTime");
                    String endDate = (String) map.get("endTime");
                    String NZtime = (String) map.get("timeZone");

                    OperatorApi editApi = OperatorApi.editGuest(this, lockSn, startDate, endDate, guestListEntity.getOpenLog(), guestListEntity.getKeyEffective(), guestListEntity.getGuestId(), NZtime);
                    editApi.setTag("124");
                    ApiClient.postRequestNoCache(this, editApi);
                }
            }
        } else if (event.requestCode == 10004) {
            refreshData();
        }
    }

    /**
     * Rebuilds both lists from dataSource and stamps each entity with this lock's lockSn and
     * hasKey. For example, marks [1, 2, 0, 2] put the first and third entries in onDateGuests and
     * only the fourth in outDateGuests. An empty dataSource leaves both lists and the adapter
     * untouched.
     */
    private void remakeArray() {
        if (dataSource != null && dataSource.size() > 0) {
            onDateGuests.clear();
            outDateGuests.clear();
            for (int i = 0; i < dataSource.size(); i++) {
                GuestListApi.GuestListEntity entity = (GuestListApi.GuestListEntity) dataSource.get(i);
                // 添加锁的sn
                entity.setLockSn(lockSn);
                entity.setHasKey(hasKey);
                if (entity.getMark() == 2) {
                    // Clearing before each add keeps only the last mark-2 entry, so later code can
                    // always use index 0.
                    if (outDateGuests.size() > 0) outDateGuests.clear();
                    outDateGuests.add(entity);
                } else {
                    onDateGuests.add(entity);
                }
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @OnClick(R.id.btn_right)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_right) {
            showPopupMenu(view);
        }
    }

    @SuppressLint("RestrictedApi")
    private void showPopupMenu(View view) {
        // The menu is inflated and shown first. Then reflection reads PopupMenu's private "mPopup"
        // helper to turn on its icons.
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.sample_menu, popupMenu.getMenu());
        popupMenu.show();
        // Force menu icons to show through the hidden popup helper
        try {
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper popupHelper = (MenuPopupHelper) field.get(popupMenu);
            popupHelper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // "contact" opens key creation with lockSn, hasKey and lockType. "qrCode" opens
                // lock sharing with type "my", adding snInfo and lockName.
                switch (item.getItemId()) {
                    case R.id.contact:
                        Intent intent = new Intent(Activity_GuestList.this, Activity_RCreateKey.class);
                        intent.putExtra("lockSn", lockSn);
                        intent.putExtra("hasKey", hasKey);
                        intent.putExtra("lockType", lockType);
                        startActivity(intent);
                        break;
                    case R.id.qrCode:
                        Intent intentShare = new Intent(Activity_GuestList.this, Activity_ShareLock.class);
                        intentShare.putExtra("lockSn", lockSn);
                        intentShare.putExtra("hasKey", hasKey);
                        intentShare.putExtra("snInfo", newSninfo);
                        intentShare.putExtra("type", "my");
                        intentShare.putExtra("lockType", lockType);
                        intentShare.putExtra("lockName", lockName);
                        startActivity(intentShare);
                        break;
                }
                // Every item click, including ids not listed above, is reported as handled.
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
    }
}
