package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.MyApp;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.http.NetworkConstant;
import com.zalrozo.airbnk_guest.sninfoUtils.BytesHexStrTranslate;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Static helpers shared by the screens: language and country code, messages, app version, random
 * numbers, pictures, and the capability checks of a device model.
 *
 * A model is a device type with its hardware and firmware versions. Its capabilities are the
 * feature, menu, parameter and voltage rows the server sent for a device (getDeviceAllInfo, kept
 * in the t_virtualdevice* and t_allvoltagecfg tables by serial number); a model's rows are found
 * through the cached devices (mydevices, airdevices) of that type and those versions.
 */
public class Utils {
    /** Language codes in the order of the numbers getCurrentLanguage returns (1 = Chinese). */
    private static final List<String> LANGUAGES = Arrays.asList("zh", "en", "es", "nb", "fr", "ru", "de", "pt", "pl", "it");
    private static final String[] LANGUAGE_COUNTRY_CODES = {"+86", "+1", "+34", "+47", "+33", "+7", "+49", "+351", "+48", "+39"};
    /** Two-digit country calling codes; "1" and "7" are the one-digit ones. */
    private static final String TWO_DIGIT_CODES = "20 27 30 31 32 33 34 36 39 40 41 43 44 45 46 47 48 49 51 52 53 54 55 56 57 58 "
            + "60 61 62 63 64 65 66 81 82 84 86 90 91 92 93 94 95 98";
    /** First two digits of the three-digit country calling codes. */
    private static final String THREE_DIGIT_ZONES = "21 22 23 24 25 26 29 35 37 38 42 50 59 67 68 69 80 85 87 88 96 97 99";
    /** Device types that have their own manager screen and no Bluetooth opening. */
    private static final List<String> NO_BLE_OPEN_TYPES = Arrays.asList("C100", "C101", "B101", "C000", "F100", "F101", "F102", "W100");
    private static final Random RANDOM = new SecureRandom();

    /** 1 Chinese, 2 English, 3 Spanish, 4 Norwegian, 5 French, 6 Russian, 7 German, 8 Portuguese, 9 Polish, 10 Italian. */
    public static int getCurrentLanguage(Context context) {
        int index = LANGUAGES.indexOf(PrefUtils.getLanguage(context));
        return index < 0 ? 2 : index + 1;
    }

    /** The country calling code that goes with the app language, e.g. "+86" for Chinese. */
    public static String getCurrentLanguagecountrycode(Activity activity) {
        return LANGUAGE_COUNTRY_CODES[getCurrentLanguage(activity) - 1];
    }

    /**
     * The country calling code a number starts with, given without its "+": "8613800001111"
     * gives "86", "4412345" gives "44"; "" when no calling code fits.
     */
    public static String checkContryCode(Activity activity, String number) {
        if (number == null || !number.matches("\\d{3,}.*")) {
            return "";
        }
        if (number.startsWith("1") || number.startsWith("7")) {
            return number.substring(0, 1);
        }
        String two = number.substring(0, 2);
        if (TWO_DIGIT_CODES.contains(two)) {
            return two;
        }
        return THREE_DIGIT_ZONES.contains(two) ? number.substring(0, 3) : "";
    }

    /** Shows a message in a dialog with a confirm button. */
    public static void showmessage(Activity activity, String message) {
        DialogCommon1 dialog = new DialogCommon1(activity);
        dialog.setTitle(activity.getString(R.string.dialog_tips_title));
        dialog.setContent(message);
        dialog.setRightBtnTitle(activity.getString(R.string.confirm));
        dialog.show();
    }

    /** This app's package info (versionName is sent to the server), or null. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A random 6-digit number, used for generated passwords. */
    public static int radomInt() {
        return 100000 + RANDOM.nextInt(900000);
    }

    /**
     * A fresh id for one Bluetooth (V6) opening: it goes into the open command and is reported
     * with the open record, so both can be matched. A positive 32-bit number.
     */
    public static int getBleOpenLockDeviceId() {
        return 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
    }

    /** Whether the list shows the one-tap Bluetooth open button for this device type. */
    public static boolean checkisbleopenlock(String deviceType) {
        return deviceType != null && !NO_BLE_OPEN_TYPES.contains(deviceType);
    }

    /** Whether members of this device type can be given the OTP (feature 1011) permission. */
    public static boolean checkisViewOTP(String deviceType) {
        return "B101".equals(deviceType) || findForModel("SELECT fcommandVersion FROM t_virtualdeviceFeatures "
                + "WHERE ? IN (fcode, fcommandcode) AND fstate = 0", "1011", deviceType, null, null) != null;
    }

    /** Whether the model opens with the V6 command (command 4001 at version 6.0). */
    public static boolean checkisopenlockHisV6(String deviceType, String hardwareVersion, String firmwareVersion) {
        String[] row = findForModel("SELECT fcommandVersion FROM t_virtualdeviceFeatures WHERE ? IN (fcode, fcommandcode) "
                + "AND fstate = 0", "4001", deviceType, hardwareVersion, firmwareVersion);
        return row != null && "6.0".equals(row[0]);
    }

    /**
     * Whether the model's Wi-Fi is set over Bluetooth: its Wi-Fi menu (5011) names a Bluetooth
     * command. Otherwise the Wi-Fi is sent by Esptouch.
     */
    public static boolean checkbleConfigWifi(String deviceType, String hardwareVersion, String firmwareVersion) {
        String[] row = findForModel("SELECT fcommandCode FROM t_virtualdeviceMenus WHERE fcode = ? AND fstate = 0",
                "5011", deviceType, hardwareVersion, firmwareVersion);
        return row != null && row[0] != null && !row[0].trim().isEmpty();
    }

    /**
     * The association type for the sub-device list: 2 for a model that carries sub-devices like a
     * gateway (feature 3001), else 1 (controller and lock).
     */
    public static int getAssociatedtype(String deviceType, String firmwareVersion) {
        return findForModel("SELECT fcommandVersion FROM t_virtualdeviceFeatures WHERE ? IN (fcode, fcommandcode) "
                + "AND fstate = 0", "3001", deviceType, null, firmwareVersion) != null ? 2 : 1;
    }

    /** Whether the model stores 80 fingerprints: the enrol command (9001) accepts up to 80 or more. */
    public static boolean checkFingerPrint_80_len(String deviceType, String hardwareVersion, String firmwareVersion) {
        int[] range = paramRange("9001", deviceType, hardwareVersion, firmwareVersion);
        return range != null && range[1] >= 80;
    }

    /** Whether the model lets the user choose the password length (command 10003, min below max). */
    public static boolean checkPassWord6len(String deviceType, String hardwareVersion, String firmwareVersion) {
        int[] range = paramRange("10003", deviceType, hardwareVersion, firmwareVersion);
        return range != null && range[0] < range[1];
    }

    /** Whether the model takes passwords shorter than 6 digits (command 10003, 3-10). */
    public static boolean checkPassWord1_10len(String deviceType, String hardwareVersion, String firmwareVersion) {
        int[] range = paramRange("10003", deviceType, hardwareVersion, firmwareVersion);
        return range != null && range[0] < 6;
    }

    /**
     * The command version of the enabled feature with this feature code and command code, e.g.
     * the records command (6003) behind feature 4002; "" when the list has none.
     */
    public static String checklistGongnengVersion(List<AllDeviceInfoApi.AlldevicefeaturesEntity> features, String fcode, String fcommandCode) {
        if (features != null) {
            for (AllDeviceInfoApi.AlldevicefeaturesEntity feature : features) {
                if (fcode.equals(feature.getFcode()) && fcommandCode.equals(feature.getFcommandCode()) && feature.getFstate() == 0) {
                    return feature.getFcommandVersion() == null ? "" : feature.getFcommandVersion();
                }
            }
        }
        return "";
    }

    /**
     * Tells the user the lock's battery is low: below the lowest voltage step (fvoltage1) that the
     * server gave for this device type.
     */
    public static void noticeLowVoltage(Activity activity, String deviceType, float voltage, int boardModel) {
        String[] row = findForModel("SELECT fvoltage1 FROM t_allvoltagecfg WHERE fvoltage1 IS NOT NULL", null, deviceType, null, null);
        try {
            if (row != null && voltage > 0 && voltage < Float.parseFloat(row[0])) {
                showmessage(activity, activity.getString(R.string.toast_low_voltage));
            }
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /** Loads a picture (a local file or a server path) off the main thread into the view. */
    public static void asyncloadImage(final Context context, final ImageView imageView, final String url) {
        imageView.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getLocalOrNetBitmap(context, url);
                if (bitmap != null) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // A recycled row may show another device by now.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The picture at a local file path, or else at a server URL (relative paths are taken from
     * the image host); null when there is none. Blocks: call it off the main thread.
     */
    public static Bitmap getLocalOrNetBitmap(Context context, String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        if (new File(url).isFile()) {
            return BitmapFactory.decodeFile(url);
        }
        try (InputStream in = new URL(NetworkConstant.getImgUrl(url)).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** PNG bytes of a picture, for the fpic columns; no picture gives an empty array. */
    public static byte[] bitmabToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Whether the text is Base64 (standard alphabet, padded). */
    public static boolean isBase64(String str) {
        return str != null && !str.isEmpty()
                && str.matches("([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?");
    }

    public static String bytesToHex(byte[] bytes) {
        return BytesHexStrTranslate.bytesToHexFun1(bytes);
    }

    /** The {min, max} of the model's parameter for this command, or null. */
    private static int[] paramRange(String commandCode, String deviceType, String hardwareVersion, String firmwareVersion) {
        String[] row = findForModel("SELECT fminValue, fmaxValue FROM t_virtualDeviceCommandParams WHERE fcommandcode = ? AND fstate = 0",
                commandCode, deviceType, hardwareVersion, firmwareVersion);
        try {
            return row == null ? null : new int[]{Integer.parseInt(row[0].trim()), Integer.parseInt(row[1].trim())};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Runs select (a query whose WHERE clause takes code as its only parameter, if code is not
     * null) on the rows of the cached devices of the model, highest first column first, and
     * returns the first row, or null. A null version matches any version.
     */
    private static String[] findForModel(String select, String code, String deviceType, String hardwareVersion, String firmwareVersion) {
        if (deviceType == null || MyApp.getInstance() == null) {
            return null;
        }
        List<String> args = new ArrayList<>();
        if (code != null) {
            args.add(code);
        }
        StringBuilder sns = new StringBuilder();
        for (String table : new String[]{"mydevices", "airdevices"}) {
            sns.append(sns.length() == 0 ? "" : " UNION ").append("SELECT sn FROM ").append(table).append(" WHERE deviceType = ?");
            args.add(deviceType);
            if (hardwareVersion != null) {
                sns.append(" AND lversionofsoft = ?");
                args.add(hardwareVersion);
            }
            if (firmwareVersion != null) {
                sns.append(" AND sversionofsoft = ?");
                args.add(firmwareVersion);
            }
        }
        SQLiteDatabase db = new DBOpenHelper(MyApp.getInstance()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(select + " AND fsn IN (" + sns + ") ORDER BY 1 DESC", args.toArray(new String[0]))) {
            if (!cursor.moveToNext()) {
                return null;
            }
            String[] row = new String[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            return row;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.close();
        }
    }
}
