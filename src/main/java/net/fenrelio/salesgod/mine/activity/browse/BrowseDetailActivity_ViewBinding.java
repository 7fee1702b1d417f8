/*
 * Fills BrowseDetailActivity's refresh layout and list fields from a root view, which by default
 * is the window's decor view, and clears them in unbind. Each lookup fails if its id is missing or
 * the view has another type.
 */
package net.fenrelio.salesgod.mine.activity.browse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

/**
 * Binds the refresh layout and list of BrowseDetailActivity.
 */
public class BrowseDetailActivity_ViewBinding implements Unbinder {
    public BrowseDetailActivity target;

    @UiThread
    public BrowseDetailActivity_ViewBinding(BrowseDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowseDetailActivity_ViewBinding(BrowseDetailActivity target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the null check above catches a repeat call.
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
