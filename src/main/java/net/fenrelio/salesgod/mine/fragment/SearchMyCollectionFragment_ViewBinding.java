/*
 * Binds SearchMyCollectionFragment's refresh layout and list fields to the views with the
 * smartrefreshlayout and recyclerview ids in a given root, and nulls them in unbind so the
 * fragment no longer holds those views.
 */
package net.fenrelio.salesgod.mine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class SearchMyCollectionFragment_ViewBinding implements Unbinder {
  public SearchMyCollectionFragment target;

  @UiThread
  public SearchMyCollectionFragment_ViewBinding(SearchMyCollectionFragment target, View source) {
    this.target = target;

    // An exception naming the field is thrown if a required view is missing or has another type.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMyCollectionFragment target = this.target;
    // target is cleared right after this check, so each binding can be undone only once and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
