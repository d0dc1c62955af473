package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.LockBytes;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import host.Phone;

/**
 * Settings, language, about and tools: the entries of Settings open their screens;
 * a new language is saved and the app starts again in it; About shows the version and opens its links
 * in the browser; Utilities lists the locks in range and explains the permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Locale locale = Locale.getDefault();
    private PeripheralRegistry.Peripheral lock;

    @After
    public void restore() {
        Locale.setDefault(locale);
        if (lock != null) {
            PeripheralRegistry.remove(lock.mac);
        }
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Settings");
        assertEquals(Arrays.asList("Back", "Account and security", "Language", "English", "Log out"), phone.screen());
        phone.tap("Account and security");
        assertEquals(Activity_Account.class, phone.current().getClass());
        assertTrue(phone.screen().contains(account));
        phone.back();
        phone.tap("Language");
        assertEquals(Activity_SetLanguage.class, phone.current().getClass());
        phone.back();
        phone.tap("Log out");
        assertEquals(LoginIndexActivity.class, phone.current().getClass());
        assertEquals("", PreferenceHelper.getToken());
    }

    @Test
    public void newLanguageIsSavedAndTheAppStartsAgainInIt() throws Exception {
        Phone phone = new Phone().start();
        SignIn.newAccount(phone);
        SQLiteDatabase db = new DBOpenHelper(phone.current()).getWritableDatabase();
        db.execSQL("insert into t_intodevicedetail (fsn) values (?)", new Object[]{"123456789"});
        phone.tap("Me");
        phone.tap("Settings");
        phone.tap("Language");
        phone.tap("简体中文");
        phone.tap("Save");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("zh", PrefUtils.getLanguage(RuntimeEnvironment.getApplication()));
        Cursor rows = db.rawQuery("select * from t_intodevicedetail", null);
        assertEquals(0, rows.getCount());
        rows.close();

        // the phone starts the app again on MainActivity, now in the app's own Chinese
        assertEquals(MainActivity.class, phone.current().getClass());
        assertTrue(phone.screen().toString(),
                phone.screen().containsAll(Arrays.asList("我的门锁", "共享给我的", "我的", "提示")));
        phone.tap("取消");
        phone.tap("我的");
        phone.tap("设置");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("语言", "简体中文")));
        phone.back();
        phone.tap("关于");
        assertEquals(Uri.parse("https://lockvendor.example/privacy/index.html"),
                link(phone, R.id.privacy_policy).getData());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinksInTheBrowser() throws Exception {
        Phone phone = new Phone().start();
        SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("About");
        assertEquals(Activity_About.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains("1.0"));
        for (int id : new int[]{R.id.service_agreement, R.id.privacy_policy}) {
            Intent browser = link(phone, id);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Uri.parse("https://lockvendor.example/en/privacy/index.html"), browser.getData());
        }
    }

    @Test
    public void toolsListTheLocksInRangeAndExplainThePermissions() throws Exception {
        byte[] advert = LockBytes.babaAdvert("T6B000001", 330, 5, 0x02, 0);
        lock = new PeripheralRegistry.Peripheral("C0:00:00:00:6B:01", "Lock T6B", -60,
                LockBytes.concat(LockBytes.bytes(2, 1, 6, 25, 0xFF), advert),
                Collections.singletonMap(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                        Collections.<UUID>emptyList())) {
            @Override
            protected int onWrite(UUID service, UUID character, byte[] value) {
                return Constants.REQUEST_SUCCESS;
            }
        };
        PeripheralRegistry.add(lock);
        Phone phone = new Phone().start();
        SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Utilities");
        phone.tap("Search nearby devices");
        assertEquals(Activity_ScanDevice.class, phone.current().getClass());
        List<String> found = phone.screen();
        assertTrue(found.toString(), found.contains("Lock T6B"));
        assertTrue(found.toString(), found.contains("C0:00:00:00:6B:01"));
        phone.back();

        phone.tap("Permissions explained");
        assertEquals(Activity_helpPermissions.class, phone.current().getClass());
        View settings = phone.current().findViewById(R.id.btn_settings);
        settings.performClick();
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals(Uri.fromParts("package", "com.zalrozo.airbnk_guest", null), system.getData());
    }

    /** Touches the link text of the top screen as a finger does; returns what it asked the system to open. */
    private static Intent link(Phone phone, int id) {
        View text = phone.current().findViewById(id);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 4, text.getHeight() / 2f, 0);
            text.dispatchTouchEvent(e);
            e.recycle();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
