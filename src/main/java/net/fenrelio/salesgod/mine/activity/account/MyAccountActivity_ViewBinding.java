/*
 * Binds MyAccountActivity's notice marquee, notice bar, balance text, tab strip and pager from a
 * root view. The close-notice, date-picker and recharge buttons are all routed to its single
 * onViewClicked, which switches on the view id. Each clickable view is kept in a field so unbind
 * can detach its listener later. Every lookup is required, so a layout lacking any of these ids
 * fails at bind time.
 */
package net.fenrelio.salesgod.mine.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyAccountActivity_ViewBinding implements Unbinder {
    public MyAccountActivity target;

    public View viewIvCloseNotice;
    public View viewIvScreen;
    public View viewBtnRecharge;

    @UiThread
    public MyAccountActivity_ViewBinding(MyAccountActivity target) {
        // The decor view is the search root, so any view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
        this.target = target;

        // Reused for each clickable view; the field copies keep each reference after this variable
        // is overwritten.
        View view;
        // The description string names the field in the error thrown when the id is missing or the
        // view has another type.
        target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
        target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_close_notice, "method 'onViewClicked'");
        viewIvCloseNotice = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_screen, "method 'onViewClicked'");
        viewIvScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
        viewBtnRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAccountActivity target = this.target;
        // Unbinding twice throws; nulling target first is what makes the repeat detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMarqueeView = null;
        target.mLlNotice = null;
        target.mTvBalance = null;
        target.mSlidingTabLayout = null;
        target.mNoScrollViewPager = null;

        // Listeners are detached so the views no longer hold anonymous classes that capture the
        // activity.
        viewIvCloseNotice.setOnClickListener(null);
        viewIvCloseNotice = null;
        viewIvScreen.setOnClickListener(null);
        viewIvScreen = null;
        viewBtnRecharge.setOnClickListener(null);
        viewBtnRecharge = null;
    }
}
