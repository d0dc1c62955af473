/* Stands in for the phone that hosts the app: under Robolectric it starts the cloud server replacement,
   launches the app's launcher activity, keeps the stack of started activities and does what a person does
   on the screen (tap, type, back, pick a picture, shake), reading back what the screen shows. Its
   Bluetooth is on, and it is on a 2.4 GHz Wi-Fi network ("Home"); as a phone does after the person says
   yes, it grants the permissions a screen asks for and turns Bluetooth back on when the app asks to. */
package host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.ResourcesManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.PeripheralRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cloudserver.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * One phone: start() opens the app as its launcher icon would, each action is followed by settle(),
 * which runs the main looper until the server has answered, the radio is done and no new screen is
 * opening.
 */
public class Phone {

    /** The name of the Wi-Fi network the phone is on. */
    public static final String WIFI = "Home";
    /** The one cloud server of this JVM, started by the first start() (on the "airbnk.server" port when set). */
    private static CloudServer cloud;
    /** Fake time a settle lets pass at least, and the step of each idle (of a settle's, and as time passes). */
    private static final long MIN_ADVANCE_MS = 1000, STEP_MS = 100, MAX_WAIT_MS = 30000;
    /** The permission prompt Activity.requestPermissions starts, and its answer's extras. */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS",
            PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
            PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final Context app = RuntimeEnvironment.getApplication();
    /** The phone's own locale, the one each new process of the app starts in. */
    private final Locale locale = Locale.getDefault();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The picture request (ACTION_GET_CONTENT) waiting for pick, and the activity that made it. */
    private Intent chooser;
    private Activity chooserOf;
    private int toastsSeen;
    private Bitmap frame;
    /** True while the person is on the phone's home screen, the app's screens stopped behind it. */
    private boolean away;

    /** The cloud server the app talks to (its state holds the codes it sent). */
    public static synchronized CloudServer cloud() throws IOException {
        if (cloud == null) {
            cloud = new CloudServer();
            String server = System.getProperty("airbnk.server");
            if (server == null) {
                System.setProperty("airbnk.server", cloud.start());
            } else {
                cloud.start(okhttp3.HttpUrl.parse(server).port());
            }
        }
        return cloud;
    }

    /** Starts the server if needed, then the content providers and the launcher activity of the app's manifest. */
    public Phone start() throws IOException {
        cloud();
        if (!(System.getSecurityManager() instanceof ProcessEnds)) {
            System.setSecurityManager(new ProcessEnds());
        }
        // as the phone does when the app's process starts (Robolectric leaves them out)
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // a new process: the double-tap guard remembers no tap (the phone's clock restarts with each test)
        ReflectionHelpers.<Map<?, ?>>getStaticField(com.zalrozo.airbnk_guest.baseUtils.ButtonUtils.class, "lastClickTimes").clear();
        // the radio: the old process's links are gone, Bluetooth is on
        PeripheralRegistry.appStarted();
        new BluetoothClient(app).openBluetooth();
        // at home on its 2.4 GHz Wi-Fi, the network a gateway is given
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(WIFI);
        shadowOf(wifi).setBSSID("a4:91:b1:3c:20:01");
        shadowOf(wifi).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // a phone of today's size (the default 320x470 dp shows one row of a list)
        RuntimeEnvironment.setQualifiers("+w360dp-h800dp");
        // a person touches the screen: no view keeps the focus that keys would go to
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        // its shared storage is there, for the pictures the app saves
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // it plays the app's sounds, and has an accelerometer to shake
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        if (sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return this;
    }

    /** The top activity, or null when the app has left the screen. */
    public Activity current() {
        return away || stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Visible texts in screen order: the top activity, then each dialog showing over it. */
    public List<String> screen() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            List<View> views = new ArrayList<>();
            all(root, views);
            for (View v : views) {
                String text = shown(v);
                if (text != null && !text.trim().isEmpty()) {
                    texts.add(text.trim());
                }
            }
        }
        return texts;
    }

    /** Toasts shown since the last call. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            View v = shown.get(toastsSeen).getView();
            TextView msg = v == null ? null : (TextView) v.findViewById(android.R.id.message);
            // a toast made without a view keeps its text in its shadow only
            texts.add(msg != null ? msg.getText().toString()
                    : ReflectionHelpers.<String>getField(shadowOf(shown.get(toastsSeen)), "text"));
        }
        return texts;
    }

    /**
     * Clicks the view of the top window showing that text or description, or else with that id name;
     * a row out of sight is looked for by scrolling down, then up.
     */
    public void tap(String text) {
        View v = find(top(), text, false);
        for (int direction : new int[]{1, -1}) {
            while (v == null && scrollable(top(), direction) != null) {
                scroll(direction > 0);
                v = find(top(), text, false);
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("nothing to tap named " + text + " on " + screen());
        }
        final View hit = hit(v) != null ? hit(v) : v;
        act(() -> {
            if (hit.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) hit.getParent();
                int pos = list.getPositionForView(hit);
                list.performItemClick(hit, pos, list.getItemIdAtPosition(pos));
            } else if (hit.isEnabled()) {
                hit.performClick();
            }
        });
    }

    /** Scrolls the first list or scroll view of the top window that can move that way by most of its height. */
    public void scroll(boolean down) {
        View v = scrollable(top(), down ? 1 : -1);
        if (v == null) {
            throw new IllegalArgumentException("nothing to scroll " + (down ? "down" : "up"));
        }
        int by = (down ? 1 : -1) * v.getHeight() * 3 / 4;
        act(() -> {
            if (v instanceof AbsListView) {
                ((AbsListView) v).scrollListBy(by);
            } else {
                v.scrollBy(0, by);
            }
        });
    }

    /**
     * Types text into the input of the top window with that id name or hint, as a keyboard does: what it
     * held is cleared, then each character goes in alone, the app taking it
     * before the next (so its own limits and per-key listeners apply).
     */
    public void type(String input, String text) {
        View v = find(top(), input, true);
        if (v == null) {
            throw new IllegalArgumentException("no input named " + input + " on " + screen() + " " + toasts());
        }
        act(() -> {
            v.requestFocus();
            ((EditText) v).setText("");
            for (char c : text.toCharArray()) {
                ((EditText) v).append(String.valueOf(c));
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
    }

    /**
     * Moves the slider (SeekBar) of the top window with that id name to position n, as a finger does: down
     * on its thumb, a drag to n, up (the app hears the start of tracking, the progress from the user, the stop).
     */
    public void slide(String name, int n) {
        List<View> views = new ArrayList<>();
        all(top(), views);
        SeekBar bar = null;
        List<String> names = new ArrayList<>();
        for (View v : views) {
            if (v instanceof SeekBar) {
                names.add(idName(v));
                bar = bar == null && name.equals(idName(v)) ? (SeekBar) v : bar;
            }
        }
        if (bar == null) {
            throw new IllegalArgumentException("no slider named " + name + " (the sliders shown: " + names + ")");
        }
        if (n < bar.getMin() || n > bar.getMax()) {
            throw new IllegalArgumentException("the slider " + name + " goes from " + bar.getMin() + " to " + bar.getMax());
        }
        SeekBar touched = bar;
        float left = bar.getPaddingLeft(), step = (bar.getWidth() - left - bar.getPaddingRight()) / (bar.getMax() - bar.getMin());
        float[] xs = {left + step * (bar.getProgress() - bar.getMin()), left + step * (n - bar.getMin())};
        act(() -> {
            long down = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                MotionEvent e = MotionEvent.obtain(down, down + 50L * i, actions[i], xs[Math.min(i, 1)],
                        touched.getHeight() / 2f, 0);
                touched.dispatchTouchEvent(e);
                e.recycle();
            }
        });
    }

    /**
     * Starts an activity of the app by intent, as `am start` does, for the screens that nothing in the
     * app opens. Each extra is NAME=VALUE, a string, or NAME:int=VALUE, NAME:long=VALUE, NAME:bool=VALUE.
     */
    public void open(String activity, String... extras) {
        Intent intent = new Intent().setClassName(app, activity.contains(".") ? activity
                : app.getPackageName() + ".activities." + activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String extra : extras) {
            int eq = extra.indexOf('=');
            if (eq < 1) {
                throw new IllegalArgumentException("an extra is NAME=VALUE: " + extra);
            }
            String[] name = extra.substring(0, eq).split(":", 2);
            String value = extra.substring(eq + 1);
            String type = name.length > 1 ? name[1] : "";
            if (type.equals("int")) {
                intent.putExtra(name[0], Integer.parseInt(value));
            } else if (type.equals("long")) {
                intent.putExtra(name[0], Long.parseLong(value));
            } else if (type.equals("bool")) {
                intent.putExtra(name[0], Boolean.parseBoolean(value));
            } else {
                intent.putExtra(name[0], value);
            }
        }
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalArgumentException("no activity " + activity);
        }
        act(() -> app.startActivity(intent));
    }

    /** Hands the picture file at path to the app's picture request, as the gallery does when it is chosen. */
    public void pick(String path) {
        File picture = new File(path).getAbsoluteFile();
        if (!choosing()) {
            throw new IllegalArgumentException("nothing asks for a picture");
        }
        if (!picture.isFile()) {
            throw new IllegalArgumentException("no file " + path);
        }
        Intent asked = chooser;
        Activity asker = chooserOf;
        chooser = null;
        act(() -> shadowOf(asker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))));
    }

    /** True while the app waits for a picture (see pick). */
    public boolean choosing() {
        return chooser != null && !chooserOf.isFinishing();
    }

    /** One hard shake of the phone, through its accelerometer. */
    public void shake() {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        act(() -> shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 50}).build()));
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** Presses the back key on the top window. */
    public void back() {
        Dialog d = topDialog();
        Activity a = current();
        act(() -> {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (d != null) {
                    d.dispatchKeyEvent(e);
                } else if (a != null) {
                    a.dispatchKeyEvent(e);
                }
            }
        });
    }

    /** Presses the home key: the top screen pauses and stops, and the app stays behind the home screen. */
    public void home() {
        if (current() == null) {
            throw new IllegalArgumentException("the app is not on the screen");
        }
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        away = true;
        act(() -> c.pause().saveInstanceState(new Bundle()).stop());
    }

    /** Comes back to the app from the home screen (its icon or the recent apps): the screen left starts again. */
    public void comeBack() {
        if (!away) {
            throw new IllegalArgumentException("the app is on the screen");
        }
        away = false;
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        act(() -> c.restart().resume());
    }

    /**
     * Turns the phone's network off (as airplane mode does: the app sees no connected network and can't
     * reach the cloud server) or on again.
     */
    public void network(boolean on) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
        cloud().reachable = on;
        settle();
    }

    /** Lets that many seconds pass as a person waits (see pass), then lets the app finish what it began. */
    public void waitSeconds(int seconds) {
        pass(seconds * 1000L);
        settle();
    }

    /**
     * Lets ms of real time pass as a person looks on: the real clock (which the app reads) and with it, a
     * tenth of a second at a time, the app's main looper and its clock, so each timer fires when it is due
     * (not all at once afterwards); a screen the app opens meanwhile comes up.
     */
    public void pass(long ms) {
        for (long t = System.currentTimeMillis(), end = t + ms, now; t < end; t = now) {
            try {
                Thread.sleep(Math.min(STEP_MS, end - t));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(now - t, TimeUnit.MILLISECONDS);
            draw();
            follow();
        }
    }

    /**
     * Draws a pattern on the pattern pad of the top screen with one stroke through the dots named in
     * order: 1 to 9 on a 3x3 pad, row by row (as on a phone's keypad).
     */
    public void drawPattern(String dots) {
        List<View> views = new ArrayList<>();
        all(top(), views);
        PatternLockView pad = null;
        for (View v : views) {
            pad = v instanceof PatternLockView ? (PatternLockView) v : pad;
        }
        if (pad == null) {
            throw new IllegalArgumentException("no pattern pad on the screen");
        }
        int n = ReflectionHelpers.getField(pad, "dotCount");
        float w = (pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight()) / (float) n;
        float h = (pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom()) / (float) n;
        List<float[]> points = new ArrayList<>();
        for (char c : dots.toCharArray()) {
            int dot = Character.digit(c, 10) - 1;
            if (dot < 0 || dot >= n * n) {
                throw new IllegalArgumentException("the dots are 1 to " + n * n + ": " + c);
            }
            points.add(new float[]{pad.getPaddingLeft() + (dot % n + 0.5f) * w,
                    pad.getPaddingTop() + (dot / n + 0.5f) * h});
        }
        if (points.isEmpty()) {
            throw new IllegalArgumentException("draw DOTS");
        }
        points.add(points.get(points.size() - 1)); // the finger lifts on the last dot
        PatternLockView touched = pad;
        act(() -> {
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i < points.size(); i++) {
                MotionEvent e = MotionEvent.obtain(down, down + 50L * i, i == 0 ? MotionEvent.ACTION_DOWN
                        : i == points.size() - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                        points.get(i)[0], points.get(i)[1], 0);
                touched.dispatchTouchEvent(e);
                e.recycle();
            }
        });
    }

    /** Lets the app work after something outside it (the server, a test) changed. */
    public void settle() {
        settle(threads());
    }

    private void act(Runnable action) {
        Set<Thread> before = threads();
        try {
            action.run();
        } catch (ProcessEnds.Exit exit) {
            relaunch();
        }
        settle(before);
    }

    /**
     * The app ended its process (System.exit): as a phone does, its screens are gone and a new process
     * starts, in the phone's own locale, on the activity the app was starting (intents started before
     * it are lost). The work the app had queued runs first, on the screens it was queued for.
     */
    private void relaunch() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = next == null ? i : next; // the newest comes first
        }
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        follow();
        Locale.setDefault(locale);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(locale);
        // every resources object made so far back to the phone's configuration, as in a new process
        ResourcesManager.getInstance().applyConfigurationToResources(config, null);
        if (next != null) {
            launch(next);
        }
    }

    /** Turns a System.exit that a phone's action leads to into an Exit thrown to act(); any other is let be. */
    private static final class ProcessEnds extends SecurityManager {
        static final class Exit extends SecurityException {
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                if (e.getClassName().equals(Phone.class.getName())) {
                    throw new Exit();
                }
            }
        }
    }

    private static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /**
     * Runs the main looper, letting fake time pass in bounded steps, until no HTTP call or worker
     * thread (started since 'before') is running, no screen is opening or closing, at least
     * MIN_ADVANCE_MS have passed and no Bluetooth search or connect that ends by itself is under way;
     * at most MAX_WAIT_MS of real time.
     */
    private void settle(Set<Thread> before) {
        joinGatt();
        long passed = 0, deadline = System.currentTimeMillis() + MAX_WAIT_MS;
        int quiet = 0;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            draw();
            boolean busy = follow() | busy(before);
            quiet = busy ? 0 : quiet + 1;
            if (busy || quiet < 2) {
                sleep();
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
                passed += 10;
            } else if (passed < MIN_ADVANCE_MS) {
                shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
                passed += STEP_MS;
            } else if (PeripheralRegistry.busy()) {
                // a second at a time while the radio searches or tries to connect
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            } else {
                return;
            }
        }
    }

    /**
     * Joins Robolectric's Bluetooth GATT shadows to the radio range: a GATT connect (BluetoothDevice.connectGatt)
     * to a device in range connects, and the app's callback hears it on the main thread.
     */
    private static void joinGatt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (PeripheralRegistry.Peripheral p : PeripheralRegistry.all()) {
            shadowOf(adapter.getRemoteDevice(p.mac)).setGattConnectionInterceptor(gatt -> new Handler(Looper.getMainLooper()).post(() -> {
                if (adapter.isEnabled() && PeripheralRegistry.get(p.mac) != null) {
                    gatt.connect();
                }
            }));
        }
    }

    /** Draws each window once, as the display does each frame (scrolls and animations move on when drawn). */
    private void draw() {
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    /** Starts each activity the app asked for and drops the finished ones; true if any changed. */
    private boolean follow() {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        for (Intent i : started) {
            changed |= launch(i);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (top) {
                    c.pause();
                }
                if (top && i > 0) {
                    Activity caller = stack.get(i - 1).get();
                    try {
                        shadowOf(caller).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(),
                                shadowOf(c.get()).getResultIntent());
                    } catch (NullPointerException notForResult) {
                        // started with startActivity: no result to hand back
                    }
                    if (!caller.isFinishing()) {
                        stack.get(i - 1).restart().resume();
                    }
                }
                c.stop().destroy();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Opens an activity of this app over the top one. Of the system's and other apps' screens, the
     * permission prompt grants what is asked and the Bluetooth prompt turns Bluetooth on (the person
     * says yes), and a picture request waits for pick; the rest are left alone.
     */
    private boolean launch(Intent intent) {
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
        if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
            if (PERMISSIONS.equals(intent.getAction()) && current() != null) {
                String[] names = intent.getStringArrayExtra(PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, new Intent()
                        .putExtra(PERMISSIONS_NAMES, names).putExtra(PERMISSIONS_RESULTS, new int[names.length]));
                return true;
            }
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction()) && current() != null) {
                new BluetoothClient(app).openBluetooth();
                shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, null);
                return true;
            }
            if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                chooser = intent;
                chooserOf = current();
                return true;
            }
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(r.activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.saveInstanceState(new Bundle()).stop();
        }
        return true;
    }

    /** True while an HTTP call is running or a thread started since 'before' works or sleeps. */
    private static boolean busy(Set<Thread> before) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            Thread.State s = t.getState();
            if (name.startsWith("OkHttp ") && !name.equals("OkHttp ConnectionPool")) {
                // a WebSocket's reader waits for messages as long as the socket is open
                if ((name.startsWith("OkHttp http") || s == Thread.State.RUNNABLE) && !webSocket(t)) {
                    return true;
                }
            } else if (!before.contains(t) && t != Thread.currentThread() && !name.startsWith("Okio")
                    && !name.startsWith("MockWebServer")) {
                if (s == Thread.State.RUNNABLE || s == Thread.State.TIMED_WAITING && sleeping(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean webSocket(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("okhttp3.internal.ws.")) {
                return true;
            }
        }
        return false;
    }

    private static boolean sleeping(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().equals("java.lang.Thread") && e.getMethodName().startsWith("sleep")) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The root views: the top activity's, then its showing dialogs' (the last one on top) and popup. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity a = current();
        if (a != null) {
            roots.add(a.getWindow().getDecorView());
            for (Dialog d : dialogs(a)) {
                roots.add(d.getWindow().getDecorView());
            }
            // a popup menu showing over them
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Context c = popup == null || !popup.isShowing() ? null : popup.getContentView().getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == a) {
                roots.add(popup.getContentView().getRootView());
            }
        }
        return roots;
    }

    private Dialog topDialog() {
        List<Dialog> ds = current() == null ? new ArrayList<Dialog>() : dialogs(current());
        return ds.isEmpty() ? null : ds.get(ds.size() - 1);
    }

    private View top() {
        List<View> roots = windows();
        if (roots.isEmpty()) {
            throw new IllegalArgumentException("the app is not on the screen");
        }
        return roots.get(roots.size() - 1);
    }

    private static List<Dialog> dialogs(Activity owner) {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == owner && !showing.contains(d)) {
                showing.add(d);
            }
        }
        return showing;
    }

    /** True for a view scrolled out sideways (another page of a pager). */
    private static boolean offScreen(View v, int width) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return width > 0 && v.getWidth() > 0 && (at[0] >= width || at[0] + v.getWidth() <= 0);
    }

    /** What a person reads on v: an input's value (dots for a password) or else its hint, in brackets. */
    private static String shown(View v) {
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            CharSequence s = e.getText().length() == 0 ? e.getHint()
                    : e.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? e.getText().toString().replaceAll(".", "\u2022") : e.getText();
            return "[" + (s == null ? "" : s) + "]";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        return v.getContentDescription() == null ? null : v.getContentDescription().toString();
    }

    /**
     * The first shown view under root with that text or description (an input's hint; of several, the first
     * that takes taps), else that id name.
     */
    private static View find(View root, String name, boolean input) {
        List<View> views = new ArrayList<>();
        all(root, views);
        View first = null;
        for (View v : views) {
            if (input ? v instanceof EditText && ((EditText) v).getHint() != null
                    && name.equals(((EditText) v).getHint().toString().trim())
                    : v instanceof TextView && !(v instanceof EditText)
                    && name.equals(((TextView) v).getText().toString().trim())
                    || v.getContentDescription() != null && name.equals(v.getContentDescription().toString().trim())) {
                if (input || hit(v) != null) {
                    return v;
                }
                first = first == null ? v : first;
            }
        }
        if (first != null) {
            return first;
        }
        for (View v : views) {
            if ((!input || v instanceof EditText) && v.getId() != View.NO_ID && name.equals(idName(v))) {
                return v;
            }
        }
        return null;
    }

    /** The view that takes a tap on v: v or its nearest clickable parent, or a row of a list; null if none. */
    private static View hit(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        return target.isClickable() || target.getParent() instanceof AdapterView ? target : null;
    }

    /** The first shown view under root that can scroll vertically in that direction (1 down, -1 up). */
    private static View scrollable(View root, int direction) {
        List<View> views = new ArrayList<>();
        all(root, views);
        for (View v : views) {
            if (v.canScrollVertically(direction)) {
                return v;
            }
        }
        return null;
    }

    /** The shown views under v, in screen order. */
    private static void all(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE || offScreen(v, v.getRootView().getWidth())) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return null;
        }
    }
}
