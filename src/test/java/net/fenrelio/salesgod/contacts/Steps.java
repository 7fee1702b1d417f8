package net.fenrelio.salesgod.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.fenrelio.salesgod.Host;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import rxhttp.wrapper.param.RxHttp;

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

    /** Waits as {@link Host#waitUntil} does, letting the app's clock run (delayed tasks come due). */
    public static void until(BooleanSupplier condition) {
        Host.waitUntil(() -> {
            Host.frames();
            return condition.getAsBoolean();
        });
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
        // The call takes a while: what the app sends as it begins goes out before it ends.
        long talk = System.currentTimeMillis() + 300;
        Host.waitUntil(() -> System.currentTimeMillis() > talk);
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
