/*
 * Shows the signed-in user's stored avatar and name, and lets the user change the name on another
 * screen or replace the avatar with a picked image. An avatar change starts at changeHeaderImg,
 * which opens the photo dialog with cramUtils. The picked image comes back through
 * onActivityResult, which shows a loading dialog, starts a 20 s timeout and uploads the file.
 * uploadHeaderView passes the server reply to postPicUrl, which parses it with json2Str, saves the
 * new URL into the stored profile, closes the dialog and timer, and posts event 10001. missDialog
 * and countDownTimer are shared by the upload path and the timeout, so whichever finishes first
 * decides what the user sees.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.models.http.NetworkConstant;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.CameraUtils;
import com.tamic.novate.callback.RxStringCallback;
import com.tamic.novate.download.UpLoadCallback;
import com.tamic.novate.request.NovateRequestBody;
import com.tamic.novate.util.LogWraper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Activity_Profile extends ZBaseActivity {

    /**
     * Filled in by Activity_Profile_ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.profile_image_header)
    SimpleDraweeView imgHeader;
    @BindView(R.id.profile_tv_name)
    TextView tvName;

    /**
     * Profile read from local storage by loadData; it stays null when nothing is stored, and then
     * the name screen gets no originStr and a new avatar URL is not saved.
     */
    UserProfileApi.UserProfileEntity userProfileEntity;
    private CameraUtils cramUtils;
    /**
     * Only one timeout runs at a time, because startTimer1 cancels any earlier timer before
     * creating a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the start of an upload until postPicUrl handles a usable reply; the timeout closes
     * the dialog and shows its message only while this is still true.
     */
    private boolean missDialog;
    /**
     * Avatar URL parsed from the last upload reply, or null when json2Str found none.
     */
    String picUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.s_activity_profile);
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Views must be bound before initView, because initView calls loadData, which writes to
        // imgHeader and tvName.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Re-read on every call, so a refresh after an event shows what another screen or
        // postPicUrl has just saved.
        userProfileEntity = UserProfileApi.read(this);
        if (userProfileEntity != null) {
            Log.e(TAG, "userProfileEntity.getHeadPic() -> "+userProfileEntity.getHeadPic());
            Log.e(TAG, "userProfileEntity.getName() -> "+userProfileEntity.getName());
            // The stored path goes through NovateAdapter.insertStr and then getImgUrlString before
            // Fresco loads it. postPicUrl uses the same steps for a new avatar.
            imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(userProfileEntity.getHeadPic())));
            tvName.setText(userProfileEntity.getName());
        }
    }


    private void initView() {
        // Created before loadData and before any click, because the photo dialog and
        // onActivityResult both use this same instance.
        cramUtils = new CameraUtils(this);
        loadData();
        setTitle(getResources().getString(R.string.act_profile_title));


        ((ImageView) findViewById(R.id.personalInfo_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Bound by the generated binding with a debouncing listener; only the name button is matched
     * here.
     */
    @OnClick(R.id.profile_btn_name)
    public void modifyInfoAct(View v) {
        switch (v.getId()) {
            case R.id.profile_btn_name:{
                toChangeNameAct(10);
            }break;
        }
    }


    /**
     * handleEvent runs first for the shared handling. Codes 10001 and 10002 then reload the
     * profile from storage. 10001 is also the code postPicUrl posts after an avatar upload.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity zEventEntity) {
        handleEvent(zEventEntity);
        if (zEventEntity.requestCode == 10002
                || zEventEntity.requestCode == 10001) {
            loadData();
        }
    }

    /**
     * Starts the name screen with startActivity, not for a result. The new name reaches this
     * screen only through a later event that calls loadData.
     */
    private void toChangeNameAct(int requestCode) {
        Intent intent = new Intent(Activity_Profile.this, Activity_PChangeName.class);

        // originStr is only sent when a profile is loaded and the name is
        // non-empty.
        if (userProfileEntity != null && userProfileEntity.getName() != null && !TextUtils.isEmpty(userProfileEntity.getName())) {
            intent.putExtra("originStr", userProfileEntity.getName());
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode -> " + requestCode);

        // onResultImage decides whether this result is a picked image. Only then is the file read
        // from cramUtils.imgPath.
        if (cramUtils.onResultImage(requestCode, resultCode, data)) {
            LoadingStaticDialog.showLoadingDialog(Activity_Profile.this, getResources().getString(R.string.two_89));
            // The dialog is shown, the timeout started and missDialog set before the upload
            // begins, so a reply that arrives quickly still finds the flag set and can clear it.
            startTimer1();
            missDialog = true;
            uploadHeaderView(Activity_Profile.this, new File(cramUtils.imgPath));
        }
    }



    // 超时timer
    public void startTimer1() {
        // 每次启动之前先检查是否存在Timer，有则先取消
        stopTimer1();
        // Runs for 20000 ms with 1000 ms ticks. onTick does nothing, so only onFinish matters: if
        // 20 s pass while missDialog is still true, the dialog closes and the timeout message
        // appears.
        countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // 连接超时
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_Profile.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled here so that onFinish cannot show a dialog or toast after the
        // activity is gone.
        stopTimer1();
        super.onDestroy();
    }

    // 停止连接超时Timer
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Builds the upload URL from the app version, the current language, the stored token and the
     * user id. The file is sent as an image/jpg body, wrapped so that progress is logged. If the
     * request fails, only a toast appears, and the loading dialog stays until the 20 s timeout
     * closes it.
     */
    public void uploadHeaderView(Context mContext, final File file) {

        String url = NetworkConstant.onServer("https://lock-api.example/api/lock/uploadPic?version=") + BaseApiEntity.getCurrentVersionNumber(this)
                + "&language=" + Utils.getCurrentLanguage(mContext) + "&token=" + PreferenceHelper.getToken()
                + "&userId=" + PreferenceHelper.getUserId();

        RequestBody requestOringinBody = RequestBody.create(MediaType.parse("image/jpg"), file);

        NovateRequestBody novateRequestBody = com.tamic.novate.util.Utils.createNovateRequestBody(requestOringinBody, new UpLoadCallback() {
            @Override
            public void onProgress(Object tag, int progress, long plan, boolean completed) {
                LogWraper.d("uplaod", "tag:" + tag.toString() + "progress:" + progress);
            }
        });

        // The server receives the image in the multipart field "pic", under the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("pic", file.getName(), novateRequestBody);

        ApiClient.buildNovateNoCache(mContext).rxUploadWithPart(url, body, new RxStringCallback() {
            @Override
            public void onStart(Object tag) {
                super.onStart(tag);
            }

            @Override
            public void onNext(Object tag, String response) {
                LogWraper.d("novate", response);
                // The raw reply string is handed on without a check; postPicUrl and json2Str
                // decide whether it holds a URL.
                postPicUrl(response);

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                Log.i("", String.valueOf(e.getMessage()));
                Toast.makeText(Activity_Profile.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });

    }

    public void uploadHeaderView2(Context mContext, final File file) {

        String url = NetworkConstant.onServer("https://lock-api.example/api/lock/uploadPic?version=") + BaseApiEntity.getCurrentVersionNumber(this)
                + "&language=" + Utils.getCurrentLanguage(mContext) + "&token=" + PreferenceHelper.getToken()
                + "&userId=" + PreferenceHelper.getUserId();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .build();
        MediaType MEDIA_TYPE_IMAGE;
        MEDIA_TYPE_IMAGE = MediaType.parse("image/jpeg");
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_IMAGE, file);


        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("pic", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                com.zalrozo.airbnk_guest.baseUtils.XToastUtil.showToast(Activity_Profile.this, "dddddd");

            }
        });



    }



    /**
     * When json2Str returns null, nothing is changed: the dialog stays open and the timeout still
     * runs. On success the new URL is saved, the dialog and timer are closed, event 10001 is
     * posted and the new image is shown.
     */
    private void postPicUrl(String response) {
        picUrl = json2Str(response);
        if (picUrl == null){
            return;
        }
        XToastUtil.showToast(this,R.string.modify_success);

        // The stored profile is updated only when one was loaded.
        if (userProfileEntity != null) {
            userProfileEntity.setHeadPic(picUrl);
            UserProfileApi.save(this, userProfileEntity);
        }
        LoadingStaticDialog.loadDialogDismiss();

        // The timer is stopped and the flag cleared after the dialog closes, so the timeout cannot
        // show its message for an upload that already succeeded.
        stopTimer1();
        missDialog = false;

        EventBus.getDefault().post(new ZEventEntity(10001));
        imgHeader.setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(picUrl)));


    }
    /**
     * Reply code 5 opens the login dialog and code 6 opens the version dialog; both return null.
     * Any other code reads "data" as a string and parses it into a PictureBean only when it is
     * longer than 2 characters. For example, "{}" (length 2) gives null, while {"picUrl":"a.jpg"}
     * gives "a.jpg". A missing "data" key or bad JSON ends in the catch and also gives null.
     */
    private String json2Str(String json){
        Log.e("xxx",json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == 5) {
                StaticLoginDialog.showToLoginDialog(this, this);
                return null;
            } else if (code == 6) {
                StaticLoginDialog.showToVersionDialog(this);
                return null;
            }else {
                        String data = jsonObject.opt("data").toString();
                        if (data!=null&&data.length()>2){
                            Gson gson = new Gson();
                            PictureBean pictureBean = gson.fromJson(data, new TypeToken<PictureBean>() {
                            }.getType());
                            return pictureBean.getPicUrl();
                        }else {
                            return null;
                        }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Gson target for the "data" object of an upload reply. Only its picUrl key is read.
     */
    public class PictureBean {
            private String picUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }
        }
    /**
     * Opens the dialog for choosing a photo source. The chosen image comes back through
     * onActivityResult, which cramUtils inspects.
     */
    @OnClick(R.id.profile_btn_header)
    public void changeHeaderImg() {
        DialogUtils.showPhotoDialog(this, cramUtils);
    }
}
