package net.fenrelio.salesgod.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;
import net.fenrelio.salesgod.network.bean.MineDataBean;

import org.robolectric.Robolectric;

import rxhttp.wrapper.param.RxHttp;
import unnamed.CryptoUtils;
import unnamed.GsonUtils;

/**
 * The Mine tab of the main screen as a seeded member sees it, and the rows of the lists behind it.
 */
class MineTab {

    /**
     * Logs the member in, starts the main screen and shows its Mine tab with the member's menu.
     */
    static MainActivity open(String phone) {
        Host.loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.navigationBar.textViewList.get(2).getParent()).performClick();
        MineFragment mine = (MineFragment) main.fragments.get(2);
        Host.waitUntil(() -> mine.menuAdapter != null && !mine.menuAdapter.getData().isEmpty());
        return main;
    }

    /**
     * Logs the member in and starts the screen as a menu item of the Mine tab does (no extras);
     * quicker than {@link #menu} for the tests after the first of a class.
     */
    static <T extends Activity> T start(String phone, Class<T> screen) {
        Host.loginAs(phone);
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Taps the menu item with that id and starts the screen it asks for.
     */
    static <T extends Activity> T menu(MainActivity main, int id) {
        MineFragment mine = (MineFragment) main.fragments.get(2);
        List<MineDataBean> items = mine.menuAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                row(mine.mRecyclerview, i).performClick();
                return Host.next(main);
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /**
     * How many rows the server now lists for the logged-in member: the totalRow of a paged list call.
     */
    static int total(String path, Map<String, Object> params) {
        List<Integer> total = new ArrayList<>();
        RxHttp.postJson(path)
                .add("request_data", CryptoUtils.encrypt("REPLACE_WITH_KEY", GsonUtils.toJson2(params)))
                .asResponse(Object.class)
                .subscribe(response -> total.add(response.getPages().getTotalRow()));
        Host.waitUntil(() -> !total.isEmpty());
        return total.get(0);
    }

    /**
     * Taps the view and lets the main looper run (bound click listeners ignore a second tap until then).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The laid-out view of the list's row at that position, scrolled into view.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }
}
