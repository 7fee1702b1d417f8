/*
 * Connects a NearbyCustomersFragment to its layout's views: it assigns six view fields and routes
 * clicks on the search box, scanner icon and notice close icon to the fragment's onViewClicked.
 * The search box is both a field and a click target, so it is found once and then cast. unbind
 * must follow the constructor exactly once; it nulls the fields, removes the three listeners and
 * refuses a second call.
 */
package net.fenrelio.salesgod.main.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Besides the fragment, this binding keeps the three clicked views it wired, so unbind can remove
 * their listeners.
 */
public class NearbyCustomersFragment_ViewBinding implements Unbinder {
    public NearbyCustomersFragment target;

    public View viewSearch;
    public View viewCloseNotice;
    public View viewScanner;

    @UiThread
    public NearbyCustomersFragment_ViewBinding(final NearbyCustomersFragment target, View source) {
        this.target = target;

        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
        // A single lookup serves both purposes. castView then checks that the same view is an
        // EditText before storing it, and the listener is attached to that view.
        viewSearch = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onViewClicked'");
        target.mEtSearch = Utils.castView(viewSearch, R.id.et_search, "field 'mEtSearch'", EditText.class);
        // The debouncing listener drops a repeat click that arrives before the first has been
        // dispatched. This keeps a double tap from starting the search screen twice.
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
        target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);

        viewScanner = Utils.findRequiredView(source, R.id.iv_scanner, "method 'onViewClicked'");
        viewScanner.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewCloseNotice = Utils.findRequiredView(source, R.id.iv_close_notice, "method 'onViewClicked'");
        viewCloseNotice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NearbyCustomersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mEtSearch = null;
        target.mMarqueeView = null;
        target.mLlNotice = null;
        target.mSlidingTabLayout = null;
        target.mNoScrollViewPager = null;

        // Removing listeners drops the anonymous listeners' references to the fragment along with
        // the views.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewScanner.setOnClickListener(null);
        viewScanner = null;
        viewCloseNotice.setOnClickListener(null);
        viewCloseNotice = null;
    }
}
