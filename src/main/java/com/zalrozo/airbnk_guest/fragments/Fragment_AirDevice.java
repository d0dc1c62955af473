/*
 * Shows the signed-in user's shared devices in a list. The list is filled first from the local
 * airdevices table and then, when the network is up, from the request tagged "112", whose reply
 * replaces the user's cached rows and rebuilds the adapter ordered by recent clicks. Tapping a
 * device looks for a marker row in t_intodevicedetail. With a marker, the cached menus, features
 * and voltages are loaded into shared fields, and the detail screen opens if feature code "1005"
 * is present. Without one, the network list's listener sends the "666" request, whose reply opens
 * the detail screen and rewrites the cache on a worker thread. A ten-second timer ends any refresh
 * animation if "112" stays unanswered, and bus events either reload the list or start a
 * third-party login whose reply arrives under tag "126".
 */
package com.zalrozo.airbnk_guest.fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_AirdeviceDetail;
import com.zalrozo.airbnk_guest.activities.Activity_ChangeSharedLockName;
import com.zalrozo.airbnk_guest.activities.Activity_SearchAirDevice;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.adapters.AirDevicesAdapter;
import com.zalrozo.airbnk_guest.baseUtils.LogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.Airdevice;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.AllInfoApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.GLockInfoApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment_AirDevice extends ZBaseFragment {
    private static final int REQUEST_CODE_SCAN = 2;
    //照相的请求码
    private static final int PHOTO_REQUEST_SAOYISAO = 1;

    private ImageView search;
    private AirDevicesAdapter adapter;
    private RecyclerView recyclerView;

    private boolean notfirst;
    /**
     * Account type handed to loginWithThirdParty; the "126" reply passes it to the binding screen,
     * and loginSuccess stores mark + 2 as the login mode.
     */
    private int mark;
    /**
     * Third-party id kept by loginWithThirdParty so the later "126" reply can pass it to
     * BundleActivity.
     */
    private String openId;
    private LinearLayout ll_search;

    /**
     * Device entities from the latest successful "112" reply; whether it is empty decides between
     * showEmptyData and showContent.
     */
    private List<GLockInfoApi.GLockInfoEntity> dataS = new ArrayList<>();
    //合并接口解析
    private String fvoltage1 = "0";
    /**
     * Together with fvoltage1 above, these are voltage settings that getlocalData copies from
     * t_allvoltagecfg. When a device has no row there, they keep whatever the previous read left,
     * starting at "0".
     */
    private String fvoltage2 = "0";
    private String fvoltage3 = "0";
    private String fvoltage4 = "0";
    /**
     * Device whose detail was last requested over the network. The "666" reply uses it both for
     * the intent and as the cache key, so it must be set before that request is sent.
     */
    private Airdevice lock1;

    /**
     * Every device currently listed, passed whole to the search screen. fillList appends to it, so
     * callers that reload clear it first.
     */
    private List<Airdevice> listTemp = new ArrayList<Airdevice>();

    /**
     * Menu and feature entities and their code lists for the device being opened. getlocalData
     * refills them in place, the "666" reply replaces them with the server's lists, and both click
     * paths read them to build the detail intent.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<String>();
    private List<String> listGongnengCode = new ArrayList<String>();

    /**
     * Ends the pull-to-refresh animation if "112" never answers. Only one runs at a time, because
     * startTimer2 cancels the previous timer first.
     */
    private CountDownTimer countDownTimer2;

    /**
     * True while a "112" request is pending. Both the success and failure replies set it false, so
     * a timer that still finishes leaves the refresh layout alone.
     */
    private boolean missDialog2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_airdevice , container , false);
        super.onCreateView(inflater , container , savedInstanceState);

        recyclerView=(RecyclerView)rootView.findViewById(R.id.air_recyclerView);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        // This first adapter shows cached rows at once, before any network reply. Its third
        // argument is false here and true for the adapter built from server data.
        adapter =new AirDevicesAdapter(getContext(), fillList() , false);

        // This listener works only from the local cache: it never calls the network, so a device
        // without a detail marker just gets the two_196 toast.
        adapter.setsubClickListener(new AirDevicesAdapter.SubClickListener() {
            @Override
            public void startAirdevicedetailActivity(Airdevice data) {
                //点击进入详情页，先看是否有本地缓存
                int count = 0;
                // Each tap opens its own database connection and closes it at the end of the
                // handler.
                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                // A row for the serial in t_intodevicedetail marks that the device's menus,
                // features and voltages were fully cached.
                Cursor cursor = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{data.getSn()});
                count = cursor.getCount();
                cursor.close();
                if (count > 0){
                    getlocalData(data);
                    // Detail opens only if feature code "1005" is among the cached features;
                    // otherwise the tap shows nothing.
                    if(listGongnengCode!=null&&listGongnengCode.contains("1005")){

                        Intent intent = new Intent(getActivity(), Activity_AirdeviceDetail.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("network",true);
                        intent.putExtra("lock", data);
                        intent.putExtra("fvoltage1", fvoltage1);
                        intent.putExtra("fvoltage2", fvoltage2);
                        intent.putExtra("fvoltage3", fvoltage3);
                        intent.putExtra("fvoltage4", fvoltage4);
                        startActivity(intent);
                    }
                }
                else {
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_196));
                }
                db.close();
            }

            @Override
            public void startChangeNoteName(Airdevice data) {

            }
        });
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        search = (ImageView)rootView.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity() , Activity_SearchAirDevice.class);
                // The search screen receives the current listTemp, serialized into the intent.
                intent.putExtra("list" , (Serializable)listTemp);
                startActivity(intent , ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
            }
        });




        // Without a connection the cached list stays on screen, and neither the timer nor the
        // request starts.
        if(isNetworkAvailable(getActivity())) {
            loadData();
        }
        return rootView;
    }

    /**
     * Reads every airdevices row for the stored user id into an Airdevice and also appends each
     * one to listTemp. Each device gets click count 0, last click time 0 and an empty invite
     * record id, with the stored picture bytes in the final argument. An exception is logged and
     * the rows read so far are returned; the database is closed in finally.
     */
    public ArrayList<Airdevice> fillList(){
        ArrayList<Airdevice> userList=new ArrayList<Airdevice>();
        SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery("SELECT * FROM airdevices where userId=?", new String[]{PreferenceHelper.getUserId()});
            Airdevice data;
            while (cursor.moveToNext()) {
                String fsn = cursor.getString(cursor.getColumnIndex("sn"));
                String fsnName = cursor.getString(cursor.getColumnIndex("snName"));
                String deviceType = cursor.getString(cursor.getColumnIndex("deviceType"));
                String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                String landlordId = cursor.getString(cursor.getColumnIndex("landlordId"));
                String landlordName = cursor.getString(cursor.getColumnIndex("landlordName"));
                String guestId = cursor.getString(cursor.getColumnIndex("guestId"));
                String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                String checkOutTime = cursor.getString(cursor.getColumnIndex("checkOutTime"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String direction = cursor.getString(cursor.getColumnIndex("direction"));
                String closeMark = cursor.getString(cursor.getColumnIndex("closeMark"));
                String keyMark = cursor.getString(cursor.getColumnIndex("keyMark"));
                String magnet = cursor.getString(cursor.getColumnIndex("magnet"));
                String lowVoltage = cursor.getString(cursor.getColumnIndex("lowVoltage"));
                String boardModel = cursor.getString(cursor.getColumnIndex("boardModel"));
                String lversionofsoft = cursor.getString(cursor.getColumnIndex("lversionofsoft"));
                String sversionofsoft = cursor.getString(cursor.getColumnIndex("sversionofsoft"));
                String newSninfo = cursor.getString(cursor.getColumnIndex("newSninfo"));
                String appKey = cursor.getString(cursor.getColumnIndex("appKey"));
                int wifi = cursor.getInt(cursor.getColumnIndex("wifi"));
                String gateWay = cursor.getString(cursor.getColumnIndex("gateway"));
                int live = cursor.getInt(cursor.getColumnIndex("live"));
                int offlineUseable = cursor.getInt(cursor.getColumnIndex("offlineUseable"));
                String otpsninfo = cursor.getString(cursor.getColumnIndex("otpsninfo"));
                byte[]  fpic  = cursor.getBlob(cursor.getColumnIndex("fpic"));

                // With lastClickTime 0, every cached device would land in sortDevices' unclicked
                // group, though callers show this list unsorted.
                data = new Airdevice(fsn, fsnName, deviceType, groupId, landlordId, landlordName
                        ,guestId,startTime,endTime,checkOutTime,type,
                        direction,closeMark,keyMark,magnet,lowVoltage,
                        boardModel,lversionofsoft,sversionofsoft,newSninfo,
                        appKey,wifi,gateWay,live,offlineUseable,otpsninfo,0,0L,"","",fpic);
                userList.add(data);
                listTemp.add(data);
            }
            cursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if(db.isOpen()){
                db.close();
            }
        }
        LogUtils.d(TAG , "---------------------------- 共享设备页面进来了，数据条数为:"+userList.size());
        return userList;
    }

    /**
     * The timer starts before the request is sent, so a request that never answers still ends the
     * refresh after ten seconds. The reply is matched by tag "112".
     */
    @Override
    protected void loadData() {

        LogUtils.d(TAG , "共享设备获取网络数据");
        super.loadData();
        //10秒后停止刷新
        missDialog2 = true;
        startTimer2();
        GLockInfoApi myAirLocks = GLockInfoApi.getOntimeRooms(getContext());
        myAirLocks.setTag("112");
        ApiClient.getRequestNoCache(this, myAirLocks);
    }

    public void startTimer2(){
        stopTimer2();
        // The countdown runs 10000 ms with 1000 ms ticks; the ticks do nothing and only onFinish
        // acts.
        countDownTimer2 = new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Whichever of refresh or load-more is still running is finished, and a null
                // layout is skipped.
                if (missDialog2){
                    if (smartRefreshLayout!=null) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (smartRefreshLayout.isLoading()) {
                            smartRefreshLayout.finishLoadmore();
                        }
                    }
                    stopTimer2();
                }
            }
        }.start();
    }

    /**
     * Does nothing when no timer has been created yet.
     */
    public void stopTimer2(){
        LogUtils.d(TAG, "--------  stopTimer2  --------");
        if (countDownTimer2!= null)
            countDownTimer2.cancel();
    }

    /**
     * Replies are routed by tag: "112" is the device list, "126" the third-party login, and "666"
     * the full detail for lock1. Any other tag reaches only the base class.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int networkCode) {
        super.networkCodeSuccessDealWithModel(object, tag, networkCode);
        if (tag!=null) {
            if (tag.equals("112")) {
                missDialog2 = false;
                stopTimer2();
                dataS = GLockInfoApi.getEntityFromNet(object);
                listTemp.clear();

                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                // Deleting the user's rows here means that, after this reply, the table holds only
                // what asyncloadImage inserts: type 1 devices whose offlineUseable is "1".
                db.execSQL("delete from airdevices where userId=? ", new Object[]{PreferenceHelper.getUserId()});

                Airdevice data = null;
                // For an empty reply the table stays empty and the empty view is shown. Otherwise
                // each entity becomes an Airdevice, and the whole list goes to asyncloadImage,
                // whose thread starts after the delete above has run.
                if(dataS.size()>0) {
                    for (GLockInfoApi.GLockInfoEntity entity : dataS) {

                        // Network devices carry the server's click count, last click time, invite
                        // record id and picture, unlike cached ones. offlineUseable must be
                        // integer text, or parseInt throws.
                        data = new Airdevice(entity.getLockSn(), entity.getRoomName(), entity.getLockType(), "", "",
                                entity.getLandlordName(), entity.getGuestId(),String.valueOf(entity.getStartTime()),String.valueOf(entity.getEndTime()),
                                entity.getCheckOutTime(),entity.getType(),entity.getDirection(),entity.getCloseMark(),entity.getKeyMark(),
                                entity.getMagnet(),entity.getLowVoltage(),entity.getBoardModel(),entity.getLversionOfSoft(),entity.getSversionOfSoft(),
                                entity.getNewSninfo(),entity.getAppKey(),entity.getWifi(),entity.getGateway(),entity.getLive(),Integer.parseInt(entity.getOfflineUseable()),"",
                                entity.getClickTimes(),entity.getLastClickTime(),entity.getInviteRecordId(),entity.getFpic(),null);
                        listTemp.add(data);
                    }
                    //处理图片保存到本地，异步加载
                    asyncloadImage(dataS);
                } else {
                    showEmptyData();
                }

                // A new adapter is built for each reply. sortDevices puts clicked devices first,
                // newest click on top, then the rest by start time.
                adapter = new AirDevicesAdapter(getContext(),sortDevices(listTemp),true);

                // Unlike the cached-list listener, this one reports the click to the server and
                // falls back to the "666" request when no detail marker exists.
                adapter.setsubClickListener(new AirDevicesAdapter.SubClickListener() {
                    @Override
                    public void startAirdevicedetailActivity(Airdevice data) {

                        //通知后台，客人点击精灵
                        ApiClient.postRequestNoCache(null, OperatorApi.noticeAfterClick(getActivity(), data.getSn(), 2, data.getGuestId() , data.getInviteRecordId()));
                        // lock1 has to be set here, before the "666" request, because that reply
                        // reads it.
                        lock1 = data;
                        int count = 0;
                        SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                        Cursor cursor = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{data.getSn()});
                        count = cursor.getCount();
                        cursor.close();
                        if (count > 0) {
                            getlocalData(data);
                            // This launch puts no "network" extra on the intent, unlike the other
                            // two detail launches.
                            if(listGongnengCode!=null&&listGongnengCode.contains("1005")) {
                                Intent intent = new Intent(getActivity(), Activity_AirdeviceDetail.class);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("fvoltage1", fvoltage1);
                                intent.putExtra("fvoltage2", fvoltage2);
                                intent.putExtra("fvoltage3", fvoltage3);
                                intent.putExtra("fvoltage4", fvoltage4);
                                intent.putExtra("lock", data);
                                startActivity(intent);
                            }
                        } else{
                            // Only when no marker exists is the detail fetched; the reply under
                            // tag "666" then opens the screen.
                            if (isNetworkAvailable(getActivity())) {
                                AllDeviceInfoApi allDeviceInfo = AllDeviceInfoApi.getAllDeviceInfo(getActivity() , data.getSn());
                                allDeviceInfo.setTag("666");
                                ApiClient.getRequestNoCache(Fragment_AirDevice.this, allDeviceInfo);
                            } else {
                                XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_196));
                            }
                        }
                        db.close();
                    }

                    @Override
                    public void startChangeNoteName(Airdevice data) {
                        // The rename screen starts with request code 666, and onActivityResult
                        // reloads the list when it returns data. This request code is separate
                        // from the "666" network tag.
                        Intent intent = new Intent(getContext(), Activity_ChangeSharedLockName.class);
                        intent.putExtra("lockSn", data.getSn());
                        intent.putExtra("mark", 2);
                        intent.putExtra("guestId", data.getGuestId());
                        intent.putExtra("lockName", data.getSnName());
                        startActivityForResult(intent, 666);
                    }
                });
                recyclerView.setAdapter(adapter);
                db.close();
                // The content view is shown only for a non-empty reply, matching the showEmptyData
                // call above.
                if (dataS.size() > 0) {
                    //显示内容
                    showContent();
                }
            } else if (tag.equals("126")){
                // binding 1 opens BundleActivity with openId and mark. binding 2 with user info
                // saves the profile and preferences, then calls loginSuccess. Any other result
                // does nothing.
                ThirdUserProfileApi.ThirdUserProfile thirdUserProfileEntity  = ThirdUserProfileApi.getEntitySuccessFromNet(getActivity() , object);
                if ( thirdUserProfileEntity!= null) {
                    if (thirdUserProfileEntity.getBinding() == 1) {
                        Intent intent  = new Intent(getActivity() , BundleActivity.class);
                        intent.putExtra("openId" , openId);
                        intent.putExtra("type" , mark);
                        startActivity(intent);
                        return;
                    } else if (thirdUserProfileEntity.getBinding() == 2 && null != thirdUserProfileEntity.getUserInfo()) {
                        UserProfileApi.save(getActivity(), thirdUserProfileEntity.getUserInfo());
                        UserProfileApi.UserProfileEntity userInfo = thirdUserProfileEntity.getUserInfo();

                        // Union id, user id and token are stored before loginSuccess restarts
                        // MainActivity.
                        PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userInfo.getUnionId()));
                        PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userInfo.getUserId()));
                        PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userInfo.getToken()));

                        LogUtils.d("lockhub", "登录成功，unionId:" + userInfo.getUnionId() + ";userId:" + userInfo.getUserId());
                        loginSuccess();
                    }
                }
            }else if (tag.equals("666")) {
                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                // The old marker row, which the click listeners check before reading local detail,
                // is deleted here; a new one is inserted only after the tables are cached.
                db.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{lock1.getSn()});

                db.close();

                // These assignments replace the shared lists with the reply's own lists; of them,
                // only listGongnengCode is checked for null before use.
                AllDeviceInfoApi.InfoDetail entity = AllDeviceInfoApi.getModelFromNet(object);
                listGongneng = entity.getDevicefeatures();
                listCaidan = entity.getDevicemenus();

                listGongnengCode = entity.getDevicefeaturescode();
                listCaidanCode = entity.getDevicemenuscode();

                final List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams =entity.getCommandParams();

                // Detail opens straight from the reply, taking voltages from the entity rather
                // than the fvoltage fields, whether or not the caching below succeeds.
                if(listGongnengCode!=null&&listGongnengCode.contains("1005")) {

                    Intent intent = new Intent(getActivity(), Activity_AirdeviceDetail.class);
                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent.putExtra("network", true);
                    intent.putExtra("lock", lock1);


                    intent.putExtra("fvoltage1", entity.getFvoltage1());
                    intent.putExtra("fvoltage2", entity.getFvoltage2());
                    intent.putExtra("fvoltage3", entity.getFvoltage3());
                    intent.putExtra("fvoltage4", entity.getFvoltage4());

                    startActivity(intent);
                }

                // The serial and copies of the two lists are taken on the main thread, so the
                // worker is unaffected if another tap reassigns or clears the fields meanwhile.
                // The command parameter list is used as returned.
                final String sn = lock1.getSn();
                final List<AllDeviceInfoApi.AlldevicefeaturesEntity> gongneng = new ArrayList<>(listGongneng);
                final List<AllDeviceInfoApi.AlldevicemenussEntity> caidan = new ArrayList<>(listCaidan);
                //处理数据保存到本地，异步加载
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each of the four tables is replaced per serial by a delete followed by
                        // inserts, so repeated fetches leave no duplicate rows.
                        SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();

                        //features
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{sn});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity entity : gongneng) {

                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{sn, entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription()});
                        }
                        //menus
                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{sn});
                        for (AllDeviceInfoApi.AlldevicemenussEntity entity : caidan) {

                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{sn, entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription(), entity.getFpic(), entity.getFmenuPriority()});
                        }
                        //commandparams
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?" ,new Object[]{sn});
                        for (AllDeviceInfoApi.AllCommandParamsEntity entity : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{sn, entity.getFvirtualDeviceId(), entity.getFcommandcode(), entity.getFparamcode(), entity.getFminValue(), entity.getFmaxValue(), entity.getFdefaultValue(),entity.getFdescription(),entity.getFstate()});
                        }

                        //voltagecfg

                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{sn});

                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",
                                new Object[]{sn, entity.getFvoltage1(), entity.getFvoltage2(),entity.getFvoltage3(),entity.getFvoltage4()});
                        // The marker is written last. If any earlier statement throws, this insert
                        // is never reached and no marker exists, so the next tap fetches over the
                        // network again.
                        db.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{sn});
                        db.execSQL("insert into t_intodevicedetail(fsn) values (?)", new String[]{sn});
                        db.close();

                        db.close();
                    }
                }).start();

            }
        }
    }

    /**
     * Loads the cached detail for the lock's serial into the shared fields: menus with fstate 0
     * ordered by fmenuPriority, features with fstate 0 ordered by fcode, and the first voltage
     * row. The four lists are cleared in place first. An error is logged and keeps whatever was
     * read so far.
     */
    public void getlocalData(Airdevice lock){
        AllDeviceInfoApi.AlldevicemenussEntity itemsM2 = null;
        AllDeviceInfoApi.AlldevicefeaturesEntity itemsG2 = null;

        listCaidan.clear();
        listGongneng.clear();
        listCaidanCode.clear();
        listGongnengCode.clear();
        SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        try {

            Cursor cursorTwo = db.rawQuery("SELECT * FROM t_virtualdeviceMenus where fsn= ? and fstate = 0 order by fmenuPriority", new String[]{lock.getSn()});
            while (cursorTwo.moveToNext()) {

                int  fid          = cursorTwo.getInt(cursorTwo.getColumnIndex("fid"));
                String fvirtualDeviceId = cursorTwo.getString(cursorTwo.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursorTwo.getString(cursorTwo.getColumnIndex("fcode"));
                String fcommandCode = cursorTwo.getString(cursorTwo.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursorTwo.getString(cursorTwo.getColumnIndex("fcommandVersion"));
                int fstate = cursorTwo.getInt(cursorTwo.getColumnIndex("fstate"));
                String fdescription = cursorTwo.getString(cursorTwo.getColumnIndex("fdescription"));
                String fpic = cursorTwo.getString(cursorTwo.getColumnIndex("fpic"));
                String fmenuPriority = cursorTwo.getString(cursorTwo.getColumnIndex("fmenuPriority"));
                itemsM2 = new AllDeviceInfoApi.AlldevicemenussEntity(fid,fvirtualDeviceId,fcode,fcommandCode,fcommandVersion,fmenuPriority,fdescription,fpic,fstate);
                // For duplicate codes only the first row is kept; for example, menu rows with
                // codes A, B, A give listCaidan A, B.
                if(!listCaidanCode.contains(fcode)) {
                    listCaidan.add(itemsM2);
                    listCaidanCode.add(fcode);
                }

            }

            cursorTwo.close();
            // Features are ordered by fcode text, and both click paths test this list for code
            // "1005" before opening detail.
            Cursor cursor = db.rawQuery("SELECT * FROM t_virtualdeviceFeatures where fsn= ? and fstate = 0 order by fcode" , new String[]{lock.getSn()});
            while(cursor.moveToNext()){

                int fid = cursor.getInt(cursor.getColumnIndex("fid"));
                String fvirtualDeviceId = cursor.getString(cursor.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursor.getString(cursor.getColumnIndex("fcode"));
                String fcommandCode = cursor.getString(cursor.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
                int fstate = cursor.getInt(cursor.getColumnIndex("fstate"));
                String fdescription = cursor.getString(cursor.getColumnIndex("fdescription"));

                itemsG2 = new AllDeviceInfoApi.AlldevicefeaturesEntity(fid, fvirtualDeviceId,fcode,fcommandCode,fcommandVersion,fdescription,fstate);
                if(!listGongnengCode.contains(fcode)) {
                    listGongneng.add(itemsG2);
                    listGongnengCode.add(fcode);
                }


            }

            cursor.close();
            cursor = db.rawQuery("SELECT * FROM t_allvoltagecfg where fsn= ?" , new String[]{lock.getSn()});
            // With no voltage row, the four fields keep earlier values, which may belong to a
            // previously opened device.
            if(cursor.moveToNext()){
                fvoltage1 = cursor.getString(cursor.getColumnIndex("fvoltage1"));
                fvoltage2 = cursor.getString(cursor.getColumnIndex("fvoltage2"));
                fvoltage3 = cursor.getString(cursor.getColumnIndex("fvoltage3"));
                fvoltage4 = cursor.getString(cursor.getColumnIndex("fvoltage4"));


            }
            cursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if(db.isOpen()){
                db.close();
            }
        }
    }

    /**
     * On a new thread, loads each entity's picture. For a type 1 entity whose offlineUseable is
     * "1" and that is not already stored for the same serial, start and end time, it inserts a
     * full airdevices row with the picture as bytes.
     */
    private void asyncloadImage(final List<GLockInfoApi.GLockInfoEntity> detailList){
        Runnable getBitmapRunnable = new Runnable() {
            @Override
            public void run() {

                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                try {

                    for (GLockInfoApi.GLockInfoEntity entity : detailList) {
                        try {
                            // The picture is fetched for every entity, even those not saved below.
                            Bitmap localOrNetBitmap = Utils.getLocalOrNetBitmap(getContext(), entity.getFpic());

                            //只保存type为1且可离线使用的设备
                            if (entity.getType() == 1 && "1".equals(entity.getOfflineUseable())) {
                                String userId = PreferenceHelper.getUserId();
                                // checkExist1 opens its own connection while db stays open. It
                                // stops duplicate rows when one reply lists the same serial and
                                // times twice.
                                if(!checkExist1(entity.getLockSn(),String.valueOf(entity.getStartTime()),String.valueOf(entity.getEndTime()))) {

                                    //保存本地数据
                                    db.execSQL("INSERT INTO airdevices (userId,sn, snName, deviceType,groupId,landlordId,landlordName,guestId,startTime,endTime,checkOutTime,type,direction,closeMark,keyMark,magnet,lowVoltage,boardModel,lversionofsoft,sversionofsoft,newSninfo,appKey,wifi,gateWay,live,offlineUseable,otpsninfo,fpic) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                            new Object[]{userId, entity.getLockSn(), entity.getRoomName(), entity.getLockType(), "","",
                                                    entity.getLandlordName(), entity.getGuestId(),entity.getStartTime(),entity.getEndTime(),entity.getCheckOutTime(),
                                                    entity.getType(),entity.getDirection(),entity.getCloseMark(),entity.getKeyMark(),entity.getMagnet(),entity.getLowVoltage(),
                                                    entity.getBoardModel(),entity.getLversionOfSoft(),entity.getSversionOfSoft(),entity.getNewSninfo(),entity.getAppKey(),entity.getWifi(),
                                                    entity.getGateway(),entity.getLive(),entity.getOfflineUseable(),"",Utils.bitmabToBytes(localOrNetBitmap)});
                                    Log.i("Lockhub" , "保存本地数据:" + entity.getLockSn()+"="+String.valueOf(entity.getStartTime())+"-"+String.valueOf(entity.getEndTime()));
                                }
                            }
                        } catch (Exception e) {
                            // A failure for one entity is printed, and the loop goes on with the
                            // next.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }
            }
        };
        new Thread(getBitmapRunnable).start();

    }

    /**
     * Stores mark + 2 as the login mode (mark 1 from event 10008 gives 3), then starts
     * MainActivity in a new, cleared task.
     */
    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());

        PreferenceHelper.saveLoginMode(mark + 2);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void networkCodeFailureDealWithMsg(int httpCode, String errorMessage, String tag) {
        super.networkCodeFailureDealWithMsg(httpCode, errorMessage, tag);
        if (tag!=null){
            // On a failed "112" request, the timer stops and the list is rebuilt from the local
            // table, unsorted and with the adapter flag false, as at start.
            if ("112".equals(tag)){
                missDialog2 = false;
                stopTimer2();
                listTemp.clear();
                adapter =new AirDevicesAdapter(getContext(), fillList() , false);
                adapter.notifyDataSetChanged();
                // The null check lets this run even when no view has been created.
                if (recyclerView!=null) {
                    recyclerView.setAdapter(adapter);
                }
            }
        }

    }

    @Override
    public void networkCodeLoginInvalid(String msg) {
        super.networkCodeLoginInvalid(msg);
    }

    @Override
    public void networkCodeVersionInvalid(String msg) {
        super.networkCodeVersionInvalid(msg);
    }

    /**
     * Handled on the main thread. Codes 10016, 10022, 10007, 10041 and 10015 all just call
     * refreshData. For 10008, a string payload is parsed into user info, and a non-null union id
     * starts a third-party login of type 1. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event){
        if (event.requestCode == 10016){
            refreshData();
            return;
        }
        if (event.requestCode == 10022){
            refreshData();
            return;
        }
        if (event.requestCode == 10007){
            refreshData();
            return;
        }
        if (event.requestCode == 10041){
            refreshData();
            return;
        }
        if (event.requestCode == 10015){
            refreshData();
        }
        else if (event.requestCode == 10008){
            if (event.getData()!=null) {
                WXUserInfoEntity wxUserInfoEntity = WXUserInfoEntity.getEntityFromNet(getContext(),(String)event.getData());
                if (wxUserInfoEntity.getUnionid()!=null) {
                    LogUtils.d(TAG , "wxInfoEntity.getUnionid() -> " + wxUserInfoEntity.getUnionid());
                    loginWithThirdParty(wxUserInfoEntity.getUnionid() , 1);
                }
            }
        }
    }

    /**
     * 用第三方账号登录
     */
    private void loginWithThirdParty(String thirdToken , int accountTypeForThird){
        // openId and mark are kept in fields because the reply arrives later in
        // networkCodeSuccessDealWithModel under tag "126".
        openId = thirdToken;
        mark = accountTypeForThird;
        ThirdUserProfileApi thirdUserProfileApi = ThirdUserProfileApi.loginByThird(getContext() , openId , accountTypeForThird);
        thirdUserProfileApi.setTag("126");
        ApiClient.getRequestNoCache(this , thirdUserProfileApi);
    }
    /**
     * True when the current user already has an airdevices row with this serial and the same start
     * and end strings. A query error is logged and reported as false.
     */
    public boolean checkExist1(String fsn, String startTime, String endTime){
        boolean exist = false;
        SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM airdevices where sn = ? and startTime = ? and endTime = ? and userId = ?", new String[]{fsn,startTime,endTime, PreferenceHelper.getUserId()});
            if(cursor.moveToNext()){
                exist = true;
            }
            cursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if(db.isOpen()){
                db.close();
            }
        }
        return exist;
    }


    @Override
    public void onStart() {
        LogUtils.d("------------onStart","");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns a new list: devices with a non-zero lastClickTime first, in descending click time,
     * then the rest in descending numeric startTime. Both bubble sorts swap only on a strictly
     * greater key, so ties keep their input order. Example: click times 5, 9, 7 come out 9, 7, 5.
     */
    private List<Airdevice> sortDevices(List<Airdevice> devices){
        List<Airdevice> devicesT = new ArrayList<>();
        List<Airdevice> clickList = new ArrayList<>();
        List<Airdevice> noClickList = new ArrayList<>();
        for (Airdevice device : devices) {
            if (device.getLastClickTime() == 0) {
                noClickList.add(device);
            }else{
                clickList.add(device);
            }
        }
        //冒泡排序：clickList
        for(int i=0;i<clickList.size();i++){
            // Each pass walks from the end toward i, carrying the largest remaining value to index
            // i.
            for(int j=clickList.size()-1;j>i;j--){
                if(clickList.get(j).getLastClickTime()> clickList.get(j-1).getLastClickTime()){
                    Airdevice data = clickList.get(j);
                    clickList.set(j,clickList.get(j-1));
                    clickList.set(j-1,data);
                }
            }
        }

        //冒泡排序：noClickList,按照开始时间排序
        for(int i=0;i<noClickList.size();i++){
            for(int j=noClickList.size()-1;j>i;j--){
                // startTime is compared as a long, so every unclicked device needs a numeric
                // startTime or parseLong throws.
                if(Long.parseLong(noClickList.get(j).getStartTime())> Long.parseLong(noClickList.get(j-1).getStartTime())){
                    Airdevice data = noClickList.get(j);
                    noClickList.set(j,noClickList.get(j-1));
                    noClickList.set(j-1,data);
                }
            }
        }

        devicesT.addAll(clickList);
        devicesT.addAll(noClickList);
        return devicesT;
    }

    /**
     * Request code 666 is the rename screen: returned data triggers a reload when online. For any
     * other code, returned data with a result other than -1 (Activity.RESULT_OK) shows the two_6
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 666){
            if (data!=null){
                if (isNetworkAvailable(getActivity())) {
                    loadData();
                }
            }
        }
        else {
            if (data!=null){
                if (resultCode!= -1)
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
            }
        }
    }

    /**
     * Builds a map holding listCaidan, listGongneng and their code lists from the generic tables.
     * It first takes the enabled virtual device for this type and hardware version with the
     * highest version number not above latestMatchVersion. It then joins that device's enabled
     * entries with t_featuresAndMenu by fcode, ordered by menu priority. ftype 1 goes to menus and
     * anything else to features. If no device matches or a query fails, the map is empty.
     */
    private Map<String, Object> getEntityFromLocal(String deviceType , String hardVersion , String latestMatchVersion){
        Map<String , Object> requestMap = new HashMap<>();
        List<AllInfoApi.AlldevicefeaturesAndMenuEntity> dataCaidan = new ArrayList<>();
        List<AllInfoApi.AlldevicefeaturesAndMenuEntity> dataGongneng = new ArrayList<>();
        List<String> itemsMCode = new ArrayList<>();
        List<String> itemsGCode = new ArrayList<>();

        SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
        try {
            //先查找设备的虚拟id
            Cursor cursor = db.rawQuery("SELECT * FROM t_virtualdevice where fdeviceType = ? and fhardwareVersion = ? and  ? >= fversionNum and fstate = 0 order by fversionNum desc ", new String[]{deviceType,hardVersion,latestMatchVersion});
            String virtualId = "";
            if(cursor.moveToNext()){
                virtualId  = cursor.getString(cursor.getColumnIndex("fvirtualDeviceId"));
            }

            // The four keys are put only after the loop, so a failure mid-read leaves none of
            // them.
            if(!virtualId.equals("")){

                Cursor cursorTwo = db.rawQuery("SELECT * FROM t_virtualdeviceFeaturesAndMenu,t_featuresAndMenu where t_virtualdeviceFeaturesAndMenu.fvirtualDeviceId = ?  and t_virtualdeviceFeaturesAndMenu.fstate = 0 and t_virtualdeviceFeaturesAndMenu.fcode = t_featuresAndMenu.fcode order by t_featuresAndMenu.fmenuPriority", new String[]{virtualId});
                Log.i(TAG,"listCode:"+cursorTwo.getCount());

                while (cursorTwo.moveToNext()) {

                    int  fid          = cursorTwo.getInt(cursorTwo.getColumnIndex("fid"));
                    String fvirtualDeviceId = cursorTwo.getString(cursorTwo.getColumnIndex("fvirtualDeviceId"));
                    String fcode = cursorTwo.getString(cursorTwo.getColumnIndex("fcode"));
                    String fcommandCode = cursorTwo.getString(cursorTwo.getColumnIndex("fcommandCode"));
                    String fcommandVersion = cursorTwo.getString(cursorTwo.getColumnIndex("fcommandVersion"));
                    int fstate = cursorTwo.getInt(cursorTwo.getColumnIndex("fstate"));
                    int ftype = cursorTwo.getInt(cursorTwo.getColumnIndex("ftype"));

                    AllInfoApi.AlldevicefeaturesAndMenuEntity info = new AllInfoApi.AlldevicefeaturesAndMenuEntity();
                    info.setFid(fid);
                    info.setFcode(fcode);
                    info.setFvirtualDeviceId(fvirtualDeviceId);
                    info.setFcommandCode(fcommandCode);
                    info.setFcommandVersion(fcommandVersion);
                    info.setFstate(fstate);
                    info.setFtype(ftype);
                    // For example, a joined row with ftype 1 and code X adds X to itemsMCode,
                    // while ftype 0 or 2 adds it to itemsGCode.
                    if(ftype == 1){
                        //菜单
                        dataCaidan.add(info);
                        itemsMCode.add(fcode);
                    }else{
                        dataGongneng.add(info);
                        itemsGCode.add(fcode);
                    }

                }


                requestMap.put("listCaidan", dataCaidan);
                requestMap.put("listGongneng", dataGongneng);
                requestMap.put("listCaidanCode", itemsMCode);
                requestMap.put("listGongnengCode", itemsGCode);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (db.isOpen()){
                db.close();
            }
        }

        return requestMap;
    }

}
