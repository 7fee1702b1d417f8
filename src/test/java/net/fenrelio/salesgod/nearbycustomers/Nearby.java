package net.fenrelio.salesgod.nearbycustomers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.main.fragment.NearbyCustomersFragment;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import org.robolectric.Robolectric;
import rxhttp.wrapper.param.RxHttp;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;

/**
 * The first tab as the user reaches it: MainActivity after the login, its NearbyCustomersFragment
 * and the two CompanyFragment pages.
 */
class Nearby {

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static NearbyCustomersFragment tab(MainActivity main) {
        return (NearbyCustomersFragment) main.fragments.get(0);
    }

    static CompanyFragment page(MainActivity main, int index) {
        return (CompanyFragment) tab(main).fragments.get(index);
    }

    /** The names of the companies the list holds, in order. */
    static List<String> names(List<CompanyBean> rows) {
        List<String> names = new ArrayList<>();
        for (CompanyBean c : rows) {
            names.add(c.getName());
        }
        return names;
    }

    /** The nearby list once it has rows. */
    static CompanyFragment loaded(MainActivity main) {
        CompanyFragment page = page(main, 0);
        Host.waitUntil(() -> page.adapter != null && !page.adapter.getData().isEmpty());
        return page;
    }

    /** The card view of the row at position, laid out in the list. */
    static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the view and lets the main looper run, as time passes between a user's taps (the
     * ButterKnife clicks ignore a second tap until then).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down far enough to refresh. */
    static void pull(SmartRefreshLayout layout) {
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 500, 1500, 0));
    }

    /** Taps the item of MineFragment's menu with this id. */
    static void menu(MineFragment mine, int id) {
        for (int i = 0; i < mine.menuAdapter.getData().size(); i++) {
            if (mine.menuAdapter.getData().get(i).getId() == id) {
                card(mine.mRecyclerview, i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** The texts of the TextViews under the view, depth first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** What the server answers the logged-in member for this call, asked as the app asks. */
    static BaseResponse<Object> ask(String path, Map<String, Object> params) {
        List<BaseResponse<Object>> out = new ArrayList<>();
        RxHttp.postJson(path).add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson2(params)))
                .asResponse(Object.class).subscribe(out::add);
        Host.waitUntil(() -> !out.isEmpty());
        return out.get(0);
    }

    /** The text of a QR picture. */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
