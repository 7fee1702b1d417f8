/*
 * ButterKnife binding for the list screen. It looks up the refresh layout and recycler view on the
 * given root, or on the window decor view when only the activity is passed. unbind clears both
 * fields and throws if the bindings were already cleared.
 */
package net.fenrelio.salesgod.mine.activity.boundsaleperson;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class BoundSalesPersonActivity_ViewBinding implements Unbinder {
    public BoundSalesPersonActivity target;

    @UiThread
    public BoundSalesPersonActivity_ViewBinding(BoundSalesPersonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoundSalesPersonActivity_ViewBinding(BoundSalesPersonActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent from the layout or the view has
        // another type.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoundSalesPersonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
