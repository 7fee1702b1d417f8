package net.fenrelio.salesgod.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.R;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.robolectric.Robolectric;
import rxhttp.wrapper.param.RxHttp;
import unnamed.LoadingDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests of the Mine area do on the screens: open the Mine tab, click, type, read, answer
 * the gallery as the system would, and wait for toasts.
 */
class Screens {

    /** MainActivity on its third tab, once the member detail has arrived. */
    static MineFragment mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.navigationBar.textViewList.get(2).getParent()).performClick();
        MineFragment mine = (MineFragment) main.fragments.get(2);
        Host.waitUntil(() -> mine.memberBean != null);
        return mine;
    }

    /** Clicks the Mine menu item with this label and starts the screen it asks for. */
    static <T extends Activity> T openMenu(MineFragment mine, String label) {
        for (int i = 0; i < mine.menuAdapter.getItemCount(); i++) {
            if (mine.menuAdapter.getData().get(i).getName().equals(label)) {
                Host.tap(Host.row(mine.mRecyclerview, i));
                return Host.next(mine.getActivity());
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    static void click(Activity activity, int id) {
        Host.tap(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The labels a card shows. */
    static List<String> tags(Activity card) {
        ViewGroup labels = card.findViewById(R.id.tfl_company_labels);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            View tag = labels.getChildAt(i);
            tags.add(((TextView) (tag instanceof TextView ? tag : ((ViewGroup) tag).getChildAt(0))).getText().toString());
        }
        return tags;
    }

    /** Waits until the loading dialog of the last request is gone. */
    static void loaded() {
        Host.waitUntil(() -> !(Host.latestDialog() instanceof LoadingDialog) || !Host.latestDialog().isShowing());
    }

    /** Runs the action and waits for the toast it shows. */
    static String toastOf(Runnable action) {
        ShadowToast.reset();
        action.run();
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's next request to this path gets this JSON answer in place of the backend's. */
    static void answerOnce(String path, String json) {
        AtomicBoolean answered = new AtomicBoolean();
        RxHttp.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals(path) && answered.compareAndSet(false, true)) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
            }
            return chain.proceed(chain.request());
        }).build());
    }

    /** Answers the picture request the activity made with this picture of the backend stand-in. */
    static void pick(Activity activity, String picture) {
        ShadowActivity.IntentForResult[] request = {null};
        Host.waitUntil(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                request[0] = Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()) ? r : request[0];
            }
            return request[0] != null;
        });
        Uri uri = Uri.fromFile(new File("stubs/server/images/" + picture).getAbsoluteFile());
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().setData(uri));
        Host.waitUntil(() -> true);
    }
}
