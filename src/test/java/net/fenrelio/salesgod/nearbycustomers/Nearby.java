package net.fenrelio.salesgod.nearbycustomers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.Host;
import net.fenrelio.salesgod.contacts.fragment.CompanyContactsFragment;
import net.fenrelio.salesgod.main.activity.MainActivity;
import net.fenrelio.salesgod.main.fragment.MyContactsFragment;
import net.fenrelio.salesgod.main.fragment.NearbyCustomersFragment;
import net.fenrelio.salesgod.nearbycustomers.fragment.CompanyFragment;
import net.fenrelio.salesgod.network.bean.CompanyBean;
import org.robolectric.Robolectric;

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

    /**
     * Loads the 我的收藏 page and the contacts tab's company list (one row each for 13800000001),
     * then goes back to the nearby page.
     */
    static CompanyContactsFragment collectedAndContactsLoaded(MainActivity main) {
        tab(main).mSlidingTabLayout.setCurrentTab(1);
        CompanyFragment collected = page(main, 1);
        Host.waitUntil(() -> collected.adapter.getData().size() == 1);
        ((View) main.navigationBar.textViewList.get(1).getParent()).performClick();
        CompanyContactsFragment contacts = (CompanyContactsFragment) ((MyContactsFragment) main.fragments.get(1)).fragments.get(0);
        Host.waitUntil(() -> contacts.adapter != null && contacts.adapter.getData().size() == 1);
        ((View) main.navigationBar.textViewList.get(0).getParent()).performClick();
        tab(main).mSlidingTabLayout.setCurrentTab(0);
        return contacts;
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
}
