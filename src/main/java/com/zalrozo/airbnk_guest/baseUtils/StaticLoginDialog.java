/*
 * Manages the app-wide dialogs for a rejected token and for the version prompt, keeping one
 * instance of each in static fields so repeated calls from any screen skip or reuse them.
 * showToLoginDialog offers a manual re-login or exit, while autoLoginWithoutDialog sends the same
 * re-login request without asking and sets isAutoLogin. That flag blocks both until
 * dismissLoginDialog clears it and starts a 5000 ms quiet period. Both choose the login path from
 * PreferenceHelper.getLoginMode and hand requests to ApiClient with the caller's
 * NetworkHandlerContract. The version dialog outranks the login dialog: it closes it, and the
 * login dialog never opens over it.
 */
package com.zalrozo.airbnk_guest.baseUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.WebActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.MD5;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

/**
 * Token错误弹出对话框
 */
public class StaticLoginDialog {
    /**
     * Set by autoLoginWithoutDialog and cleared only by dismissLoginDialog; while true,
     * showToLoginDialog and autoLoginWithoutDialog both return at once, so no second request is
     * sent.
     */
    public static boolean isAutoLogin = false;

    /**
     * The re-login dialog currently shown, or null; its dismiss listener nulls it only if it is
     * still the same instance.
     */
    static AlertDialog alertDialog;
    static AlertDialog versionDialog;
    static AlertDialog nameDialog;

    /**
     * Minimum gap in milliseconds between dismissLoginDialog and the next re-login dialog.
     */
    private static final int DialogSpaceTime = 5000;
    /**
     * Updated only in dismissLoginDialog, so the gap counts from when a login attempt was closed
     * off, not from when a dialog opened.
     */
    public static long lastAlertShowTime = 0;


    public static void showToLoginDialog(final Context context, final NetworkHandlerContract netContract) {
        if (isAutoLogin) {
            return;
        } else {
            // The name dialog is closed before the checks that may return, so it closes even when
            // no login dialog follows.
            if (nameDialog != null && nameDialog.isShowing()) {
                nameDialog.dismiss();
            }

            // An open version dialog takes priority, and no login dialog is shown until it is
            // gone.
            if (null != versionDialog && versionDialog.isShowing()) {
                return;
            }

            if (null != alertDialog && alertDialog.isShowing()) {
                return;
            }
            //Token过期不允许太频繁弹出
            if (new Date().getTime() - lastAlertShowTime < DialogSpaceTime) {
                return;
            }

            // Not cancelable, so only the two buttons close it; the dialog is shown at once and
            // stored for the duplicate checks above.
            alertDialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.dialog_logoff_note))
                    .setMessage(context.getResources().getString(R.string.dialog_logoff_content))
                    .setPositiveButton(context.getResources().getString(R.string.dialog_logoff_login_again), new DialogInterface.OnClickListener() {
                        //登录
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Mode 1 logs in with the stored account and password; mode 2 sends
                            // loginByThird with a null argument and type 4; mode 3 starts an
                            // IWXAPI auth request whose reply is not handled in this class; any
                            // other mode, including the default 0, sends nothing.
                            if (PreferenceHelper.getLoginMode() != 1) {
                                if (PreferenceHelper.getLoginMode() == 2) {
                                    ThirdUserProfileApi userProfileApi = ThirdUserProfileApi.loginByThird(context, null, 4);
                                    userProfileApi.setTag("100002");
                                    ApiClient.getRequestNoCache(netContract, userProfileApi);
                                } else if (PreferenceHelper.getLoginMode() == 3) {
                                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                                    api.registerApp("YOUR_WECHAT_APP_ID");
                                    final SendAuth.Req req = new SendAuth.Req();
                                    req.scope = "snsapi_userinfo";
                                    req.state = "none";
                                    api.sendReq(req);
                                }
                            } else {
                                if (PreferenceHelper.getPassword() == null) {
                                    PreferenceHelper.logOff(context);
                                    context.startActivity(new Intent(context, LoginIndexActivity.class));
                                } else {
                                    // A password of exactly 32 characters is sent unchanged; any
                                    // other length, say 6, is first prefixed with a fixed string
                                    // and run through MD5.md5.
                                    if (PreferenceHelper.getPassword().length() == 32) {
                                        UserProfileApi userProfileApi = UserProfileApi.loginByPassword(context, PreferenceHelper.getLoginAcct(), PreferenceHelper.getPassword(), PreferenceHelper.getCountryCode());
                                        userProfileApi.setTag("100001");
                                        ApiClient.getRequestNoCache(netContract, userProfileApi);
                                    } else {
                                        UserProfileApi userProfileApi = UserProfileApi.loginByPassword(context, PreferenceHelper.getLoginAcct(), MD5.md5("md5seamoon" + PreferenceHelper.getPassword()), PreferenceHelper.getCountryCode());
                                        userProfileApi.setTag("100001");
                                        ApiClient.getRequestNoCache(netContract, userProfileApi);
                                    }
                                }
                            }
                        }
                    }).setNegativeButton(context.getResources().getString(R.string.dialog_logoff_exit), new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.FROYO)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit also calls OperatorApi.logOff, then opens LoginIndexActivity.
                            PreferenceHelper.logOff(context);
                            OperatorApi.logOff(context);
                            context.startActivity(new Intent(context, LoginIndexActivity.class));
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
            // The listener is attached after show(); the identity check keeps a stale dialog from
            // nulling a newer one held in the field.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (alertDialog == dialog) {
                        alertDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Unlike showToLoginDialog, it checks only isAutoLogin and an open re-login dialog, not
     * versionDialog or the 5000 ms gap. isAutoLogin is set before the branch and stays true until
     * dismissLoginDialog runs, even when mode 0 sends no request.
     */
    public static void autoLoginWithoutDialog(final Context context, final NetworkHandlerContract netContract){
        if (isAutoLogin) {
            return;
        }
        if (null != alertDialog && alertDialog.isShowing()) {
            return;
        }

        XToastUtil.showToast(context, R.string.toast_automatic_login_message);
        isAutoLogin = true;

        if (PreferenceHelper.getLoginMode() != 1) {
            if (PreferenceHelper.getLoginMode() == 2) {
                ThirdUserProfileApi userProfileApi = ThirdUserProfileApi.loginByThird(context, null, 4);
                userProfileApi.setTag("100002");
                ApiClient.getRequestNoCache(netContract, userProfileApi);
            } else if (PreferenceHelper.getLoginMode() == 3) {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
            }
        } else {
            if (PreferenceHelper.getPassword() != null) {
                // Same 32-character rule as the dialog's login button.
                if (PreferenceHelper.getPassword().length() == 32) {
                    UserProfileApi userProfileApi = UserProfileApi.loginByPassword(context, PreferenceHelper.getLoginAcct(), PreferenceHelper.getPassword(), PreferenceHelper.getCountryCode());
                    userProfileApi.setTag("100001");
                    ApiClient.getRequestNoCache(netContract, userProfileApi);
                } else {
                    UserProfileApi userProfileApi = UserProfileApi.loginByPassword(context, PreferenceHelper.getLoginAcct(), MD5.md5("md5seamoon" + PreferenceHelper.getPassword()), PreferenceHelper.getCountryCode());
                    userProfileApi.setTag("100001");
                    ApiClient.getRequestNoCache(netContract, userProfileApi);
                }
            }
        }
    }

    /**
     * Clears isAutoLogin, which re-enables both login entry points, stamps lastAlertShowTime to
     * start the 5000 ms window in which showToLoginDialog stays silent, then closes any open
     * re-login dialog.
     */
    public static void dismissLoginDialog(Context context) {
        if(isAutoLogin){
            isAutoLogin = false;
        }
        lastAlertShowTime = new Date().getTime();
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Closes the re-login and name dialogs first so the version prompt stands alone, and shows
     * nothing new if a version dialog is already open.
     */
    public static void showToVersionDialog(final android.content.Context mContext) {

        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
        if (null != versionDialog && versionDialog.isShowing()) {
            return;
        }

        // Not cancelable and with a positive button only; pressing it opens the download page in
        // WebActivity.
        versionDialog = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.dialog_tips_title))
                .setMessage(mContext.getResources().getString(R.string.dialog_version_content))
                .setPositiveButton(mContext.getResources().getString(R.string.dialog_version_go_to_download), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Language code 1 picks one download page and any other value picks the
                        // other; the choice goes to WebActivity as the "url" extra with a
                        // localized "title".
                        String currentLanguage = (Utils.getCurrentLanguage(mContext) == 1) ? "https://app-download.example/m/app.html" : "https://app-download.example/m/en/app.html";
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", currentLanguage);
                        intent.putExtra("title", mContext.getResources().getString(R.string.act_download_title));
                        mContext.startActivity(intent);
                    }
                }).setCancelable(false).show();
        // Same identity check as the re-login dialog, so a later showToVersionDialog can open a
        // fresh one after this closes.
        versionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (versionDialog == dialog) {
                    versionDialog = null;
                }
            }
        });
    }
}
