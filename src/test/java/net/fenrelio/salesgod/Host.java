package net.fenrelio.salesgod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.fenrelio.salesgod.common.base.App;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.network.bean.LoginAccountBean;
import net.fenrelio.salesgod.network.bean.MemberBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rxhttp.wrapper.param.RxHttp;
import unnamed.ClickGuard;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.LoginAccountStore;

/**
 * The host's part for tests and the start: the backend stand-in, the device (permissions, a
 * location near the seeded companies, a SIM), launching the activities the app starts,
 * waiting on the main looper for answers, and the user's taps and drags on the screens.
 */
public class Host {

    public static BackendServer server;

    /**
     * A fresh backend on a free port; the app reads its address when the Application starts.
     */
    public static BackendServer startServer() {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0);
        System.setProperty("salesgod.server", server.baseUrl());
        return server;
    }

    /**
     * The device, and the app's process state as in a new process: no location taken, the click
     * guards open (ButterKnife's debounce comes back on through a main-looper message, which is
     * dropped when a test ends right after a click), no event observers left from earlier tests.
     */
    public static void device() {
        App.location = null;
        ClickGuard.lastTime = -ClickGuard.INTERVAL;
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field bus = LiveEventBusCore.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(120.15);
        location.setLatitude(30.28);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /**
     * Logs the seeded member with this phone in (password abc12345) as LoginActivity does: the
     * member and the account are stored.
     */
    public static MemberBean loginAs(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", "abc12345");
        MemberBean member = post("/account/login", params, MemberBean.class).getData();
        Application app = RuntimeEnvironment.getApplication();
        LoginAccountBean account = new LoginAccountBean();
        account.setName(phone);
        account.setPassword("abc12345");
        LoginAccountStore.getInstance(app).saveLoginAccount(account);
        LoginAccountStore.getInstance(app).saveMember(member);
        return member;
    }

    /**
     * A call to the backend made as the app makes it, with the session of the member logged in
     * last: the answer with its data read as that type, or null when the call failed.
     */
    public static <T> BaseResponse<T> post(String path, Map<String, ?> params, Class<T> type) {
        List<BaseResponse<T>> out = new ArrayList<>();
        RxHttp.postJson(path)
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson(params)))
                .asResponse(type)
                .subscribe(out::add, error -> out.add(null));
        waitUntil(() -> !out.isEmpty());
        return out.get(0);
    }

    /**
     * The app's next request to this path fails as a lost connection would; later ones go through.
     */
    public static void failOnce(String path) {
        AtomicBoolean failed = new AtomicBoolean();
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals(path) && failed.compareAndSet(false, true)) {
                throw new IOException("connection lost");
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive there), at most 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's time run (timers, countdowns) half a second at a time until the condition
     * holds, at most 20 s of app time.
     */
    public static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The main looper runs its tasks and a few display frames (layout passes). */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Taps the view and lets the main looper run (ButterKnife's click listeners ignore a second
     * tap until then).
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The finger drags the view by dy pixels: down pulls to refresh, up loads more. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {100, 100 + dy / 2, 100 + dy, 100 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        frames();
    }

    /** Pulls up at the end of the list to load its next page and waits for the answer. */
    public static void loadMore(SmartRefreshLayout layout) {
        RecyclerView list = (RecyclerView) layout.mContent;
        row(list, list.getAdapter().getItemCount() - 1);
        drag(layout, -300);
        waitUntil(() -> !layout.mLoading);
    }

    /**
     * The user loads more and the request to that path fails; loading more again must bring the
     * list to that many rows.
     */
    public static void loadMoreAfterFailure(SmartRefreshLayout layout, String path, int rows) {
        failOnce(path);
        loadMore(layout);
        loadMore(layout);
        waitUntil(() -> ((RecyclerView) layout.mContent).getAdapter().getItemCount() == rows);
    }

    /**
     * The laid-out view of the list's row at that position, scrolled into view.
     */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row of the Mine tab's menu holding the item with this id. */
    public static void menu(MineFragment mine, int id) {
        for (int i = 0; i < mine.menuAdapter.getData().size(); i++) {
            if (mine.menuAdapter.getData().get(i).getId() == id) {
                row(mine.mRecyclerview, i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** The picture the image view shows. */
    public static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The text of a QR picture. */
    public static String qr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * The intent of the activity the given one asked for last, which must be of that class.
     */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the activity the given one asked for last, as the system would.
     */
    public static <T extends Activity> T next(Activity from) {
        return Host.<T>nextController(from).get();
    }

    /**
     * Starts the activity the given one asked for last, as the system would; its controller
     * plays its life.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity started from " + from);
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The latest showing dialog holding a view with this id, or null.
     */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Draws the view's window into target/screens/NAME.png.
     */
    public static void shot(View root, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
