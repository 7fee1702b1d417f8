/*
 * Binds the message screen's refresh layout, list, select-all box and bottom bar to the activity,
 * and sends delete-button clicks to its onViewClicked. Every lookup is required, so a missing id
 * or a view of the wrong type fails during construction. unbind clears these fields and the delete
 * listener, and it throws if the bindings were already cleared.
 */
package net.fenrelio.salesgod.mine.activity.message;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @说明 我的消息
 */
public class MessageActivity_ViewBinding implements Unbinder {
  public MessageActivity target;

  /**
   * Kept so unbind can remove the delete listener.
   */
  public View tvDeleteView;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // The decor-view lookup requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mCbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'mCbCheckAll'", CheckBox.class);
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
    // The delete button is only a click target; the activity has no field for it.
    tvDeleteView = view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCbCheckAll = null;
    target.mClBottom = null;

    // Clearing the listener releases the activity reference that it holds.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
