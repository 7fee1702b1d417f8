/*
 * Looks up CompanyVisitRecordActivity's refresh layout and list by id and stores them in its
 * fields. unbind nulls them again and may run only once per binding.
 */
package net.fenrelio.salesgod.mine.activity.visitrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

/**
 * Binds the refresh layout and list of CompanyVisitRecordActivity.
 */
public class CompanyVisitRecordActivity_ViewBinding implements Unbinder {
    public CompanyVisitRecordActivity target;

    @UiThread
    public CompanyVisitRecordActivity_ViewBinding(CompanyVisitRecordActivity target) {
        // The one-argument form searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyVisitRecordActivity_ViewBinding(CompanyVisitRecordActivity target, View source) {
        this.target = target;

        // Butterknife throws if the id is missing or the view has another type, so a layout
        // without these ids fails at bind time.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyVisitRecordActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
