package net.fenrelio.salesgod.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.fenrelio.salesgod.Host;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import rxhttp.wrapper.param.RxHttp;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;

/**
 * What the contacts tests play besides the app: the user's gestures on lists, the phone (the
 * dialer's call log, the outgoing-call broadcast and the call state), and a record of the paths the
 * app asked the backend for.
 */
public class Steps {

    /** Paths of the requests the app sent since {@link #record()}. */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void record() {
        sent.clear();
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            sent.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
    }

    /**
     * A tap, then the main looper runs: ButterKnife takes one click per looper turn.
     */
    public static void tap(View view) {
        view.performClick();
        Host.waitUntil(() -> true);
    }

    /** A call to the backend with the logged-in member's session, as the app makes it; answers {data, pages}. */
    public static JsonObject api(String path, Map<String, ?> params) {
        List<JsonObject> out = new ArrayList<>();
        RxHttp.postJson(path).add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson2(params)))
                .asResponse(JsonElement.class).subscribe(r -> out.add(new Gson().toJsonTree(r).getAsJsonObject()), e -> out.add(null));
        Host.waitUntil(() -> !out.isEmpty());
        return out.get(0);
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

    /** Starts the activity the given one asked for last, as the system does; its controller plays its life. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row view at that position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits as {@link Host#waitUntil} does, letting the app's clock run (delayed tasks come due). */
    public static void until(BooleanSupplier condition) {
        Host.waitUntil(() -> {
            frames();
            return condition.getAsBoolean();
        });
    }

    /** The main looper runs its tasks and a few display frames (layout passes). */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static Bitmap qrBitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The text of the QR code shown in the image view. */
    public static String qr(ImageView view) throws Exception {
        Bitmap b = qrBitmap(view);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * The phone places the call the app asked the dialer for: the app goes to the background,
     * the outgoing-call broadcast goes out, the line is off hook; after seconds of talk (0 = no
     * answer) the dialer writes its call-log row, the line is idle and the app comes back.
     */
    public static void call(ActivityController<?> app, String number, int seconds) {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        app.pause().stop();
        context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Host.waitUntil(() -> true);
        ContentValues row = new ContentValues();
        row.put(CallLog.Calls.NUMBER, number);
        row.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        row.put(CallLog.Calls.DATE, System.currentTimeMillis());
        row.put(CallLog.Calls.DURATION, seconds);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Stand-in for the phone's call-log provider: the dialer's rows in SQLite. */
    public static class CallLogProvider extends ContentProvider {
        SQLiteDatabase db;

        public static void install() {
            Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calls (_id integer primary key, number text, type integer, date integer, duration integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
