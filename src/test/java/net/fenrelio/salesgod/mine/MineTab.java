package net.fenrelio.salesgod.mine;

import android.app.Activity;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MineFragment;

import org.robolectric.Robolectric;

/**
 * The Mine tab of the main screen as a seeded member sees it, and the rows of the lists behind it.
 */
class MineTab {

    /**
     * Logs the member in, starts the main screen and shows its Mine tab with the member's menu.
     */
    static MainActivity open(String phone) {
        Host.loginAs(phone);
        MineFragment mine = Screens.mineTab();
        Host.waitUntil(() -> mine.menuAdapter != null && !mine.menuAdapter.getData().isEmpty());
        return (MainActivity) mine.getActivity();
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
        Host.menu((MineFragment) main.fragments.get(2), id);
        return Host.next(main);
    }
}
