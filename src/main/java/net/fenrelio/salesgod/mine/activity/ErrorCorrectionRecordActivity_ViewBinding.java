/*
 * Butter Knife binding for the record list screen. It finds the radio group, refresh layout and
 * recycler view under a root view and assigns them to the activity's public fields, and unbind
 * nulls those fields once.
 */
package net.fenrelio.salesgod.mine.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class ErrorCorrectionRecordActivity_ViewBinding implements Unbinder {
  public ErrorCorrectionRecordActivity target;

  @UiThread
  public ErrorCorrectionRecordActivity_ViewBinding(ErrorCorrectionRecordActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorCorrectionRecordActivity_ViewBinding(ErrorCorrectionRecordActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.mRgStatus = Utils.findRequiredViewAsType(source, R.id.rg_status, "field 'mRgStatus'", RadioGroup.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCorrectionRecordActivity target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgStatus = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
