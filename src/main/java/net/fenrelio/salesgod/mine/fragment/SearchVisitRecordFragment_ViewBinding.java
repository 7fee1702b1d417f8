/*
 * Looks up SearchVisitRecordFragment's refresh layout and list in the given view and stores them
 * in its fields. unbind nulls them and may be called only once.
 */
package net.fenrelio.salesgod.mine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

/**
 * Sets the two bound views of SearchVisitRecordFragment by id, and clears them on unbind.
 */
public class SearchVisitRecordFragment_ViewBinding implements Unbinder {
    public SearchVisitRecordFragment target;

    /**
     * source is searched for both ids; a missing id or a view of the wrong type throws.
     */
    @UiThread
    public SearchVisitRecordFragment_ViewBinding(SearchVisitRecordFragment target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVisitRecordFragment target = this.target;
        // A repeated unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
