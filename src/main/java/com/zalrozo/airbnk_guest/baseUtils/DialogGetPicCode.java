package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.UUID;

/**
 * Picture-captcha dialog that guards sending an SMS or e-mail code. It fetches a picture for a
 * fresh id (api/lock/getsmspiccode, fid; the reply's data is the picture in Base64), and once the
 * user has typed the characters it asks the server to send the code to fphoneNo (api/lock/smsv2
 * with mark, countryCode, picuuid = that id, piccode = the typed text). When the server accepts,
 * the dialog closes and the listener gets "22222"; on refusal a new picture is shown. Cancel gives
 * "11111". Tapping the picture loads a new one.
 */
public class DialogGetPicCode implements NetworkHandlerContract {
    private static final String TAG_PICTURE = "getsmspiccode";
    private static final String TAG_SEND = "smsv2";

    private final Activity activity;
    private final DialogUtils.OnResult onResult;
    private String title;
    private String rightBtnTitle;
    private int fmark;
    private String fnationCode;
    private String fphoneNo;
    private String ftoken;
    private String picUuid;
    private AlertDialog dialog;
    private ImageView imgPicCode;
    private EditText etPicCode;

    public DialogGetPicCode(Activity activity, DialogUtils.OnResult onResult) {
        this.activity = activity;
        this.onResult = onResult;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRightBtnTitle(String rightBtnTitle) {
        this.rightBtnTitle = rightBtnTitle;
    }

    /** The smsv2 mark, i.e. what the code is for (login, password reset, binding, ...). */
    public void setFmark(int fmark) {
        this.fmark = fmark;
    }

    /** Country calling code without "+", empty for e-mail addresses. */
    public void setFnationCode(String fnationCode) {
        this.fnationCode = fnationCode;
    }

    /** The phone number or e-mail address the code goes to. */
    public void setFphoneNo(String fphoneNo) {
        this.fphoneNo = fphoneNo;
    }

    /** The login token for logged-in users, empty or null otherwise. */
    public void setFtoken(String ftoken) {
        this.ftoken = ftoken;
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_get_pic_code, null);
        imgPicCode = view.findViewById(R.id.img_pic_code);
        etPicCode = view.findViewById(R.id.et_pic_code);
        imgPicCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPicture();
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(rightBtnTitle != null ? rightBtnTitle : activity.getString(R.string.confirm), null)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sendResult(DialogCommon.RESULT_LEFT);
                    }
                })
                .show();
        // Set after show so that a refused code keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        loadPicture();
    }

    private void loadPicture() {
        picUuid = UUID.randomUUID().toString();
        OperatorApi api = OperatorApi.getpicCode(activity, picUuid);
        api.setTag(TAG_PICTURE);
        ApiClient.getRequestNoCache(this, api);
    }

    private void sendCode() {
        String picCode = etPicCode.getText().toString().trim();
        if (picCode.isEmpty()) {
            XToastUtil.showToast(activity, R.string.act_forget_captcha_hint);
            return;
        }
        OperatorApi api = OperatorApi.getVerifyCode(activity, fphoneNo, fmark, ftoken, fnationCode, picUuid, picCode);
        api.setTag(TAG_SEND);
        ApiClient.postRequestNoCache(this, api);
    }

    private void sendResult(String result) {
        if (onResult != null) {
            onResult.onResult(result);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object responseObject, String systemCode, int totalPages) {
        if (TAG_PICTURE.equals(systemCode)) {
            try {
                byte[] bytes = Base64.decode(String.valueOf(responseObject), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imgPicCode.setImageBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (TAG_SEND.equals(systemCode)) {
            dialog.dismiss();
            sendResult(DialogCommon.RESULT_RIGHT);
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int error, String message, String systemCode) {
        XToastUtil.showToast(activity, message);
        if (TAG_SEND.equals(systemCode)) {
            etPicCode.setText("");
            loadPicture();
        }
    }

    @Override
    public void networkCodeCacheWithResponseObject(Object responseObject, String systemCode) {
    }

    // Login and version problems are the screen's to handle, as for its own requests.
    @Override
    public void netWorkCodeHaveNewsDealWith(String systemCode, String message) {
        if (activity instanceof NetworkHandlerContract) {
            ((NetworkHandlerContract) activity).netWorkCodeHaveNewsDealWith(systemCode, message);
        }
    }

    @Override
    public void networkCodeLoginInvalid(String message) {
        if (activity instanceof NetworkHandlerContract) {
            ((NetworkHandlerContract) activity).networkCodeLoginInvalid(message);
        }
    }

    @Override
    public void networkCodeVersionInvalid(String message) {
        if (activity instanceof NetworkHandlerContract) {
            ((NetworkHandlerContract) activity).networkCodeVersionInvalid(message);
        }
    }
}
