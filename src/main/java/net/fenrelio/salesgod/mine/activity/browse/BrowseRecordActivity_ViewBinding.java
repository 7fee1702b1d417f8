/*
 * Fills BrowseRecordActivity's seven count labels, its refresh layout and its list from a root
 * view, and clears all nine fields in unbind. The one-argument constructor takes the window's
 * decor view as that root, so it can succeed only after the activity's content view has been set.
 * Each lookup fails with a message naming the field if its id is missing or holds a view of
 * another class.
 */
package net.fenrelio.salesgod.mine.activity.browse;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

/**
 * Binds the count labels, refresh layout and list of BrowseRecordActivity.
 */
public class BrowseRecordActivity_ViewBinding implements Unbinder {
    public BrowseRecordActivity target;

    @UiThread
    public BrowseRecordActivity_ViewBinding(BrowseRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowseRecordActivity_ViewBinding(BrowseRecordActivity target, View source) {
        this.target = target;

        // These seven TextViews receive caption-plus-count text from the activity's
        // showStatistics, so each id must exist in the layout or binding fails here.
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mTvCompanyCard = Utils.findRequiredViewAsType(source, R.id.tv_company_card, "field 'mTvCompanyCard'", TextView.class);
        target.mTvCompanyDetail = Utils.findRequiredViewAsType(source, R.id.tv_company_detail, "field 'mTvCompanyDetail'", TextView.class);
        target.mTvCompanyProduct = Utils.findRequiredViewAsType(source, R.id.tv_company_product, "field 'mTvCompanyProduct'", TextView.class);
        target.mTvNavigation = Utils.findRequiredViewAsType(source, R.id.tv_navigation, "field 'mTvNavigation'", TextView.class);
        target.mTvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'mTvCall'", TextView.class);
        target.mTvVisit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'mTvVisit'", TextView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind hits the IllegalStateException above instead
        // of clearing the fields twice.
        this.target = null;

        target.mTvTotal = null;
        target.mTvCompanyCard = null;
        target.mTvCompanyDetail = null;
        target.mTvCompanyProduct = null;
        target.mTvNavigation = null;
        target.mTvCall = null;
        target.mTvVisit = null;
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
