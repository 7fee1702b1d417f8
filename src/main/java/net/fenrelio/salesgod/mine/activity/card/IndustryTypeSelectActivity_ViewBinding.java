/*
 * Finds the two required RecyclerViews of IndustryTypeSelectActivity in its layout, assigns them
 * to its fields, and clears them again in unbind.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class IndustryTypeSelectActivity_ViewBinding implements Unbinder {
  private IndustryTypeSelectActivity target;

  /**
   * Looks the views up under the activity window's decor view. A missing id fails with the quoted
   * field description.
   */
  @UiThread
  public IndustryTypeSelectActivity_ViewBinding(IndustryTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndustryTypeSelectActivity_ViewBinding(IndustryTypeSelectActivity target, View source) {
    this.target = target;

    target.mRecyclerviewLeft = Utils.findRequiredViewAsType(source, R.id.recyclerview_left, "field 'mRecyclerviewLeft'", RecyclerView.class);
    target.mRecyclerviewRight = Utils.findRequiredViewAsType(source, R.id.recyclerview_right, "field 'mRecyclerviewRight'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustryTypeSelectActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerviewLeft = null;
    target.mRecyclerviewRight = null;
  }
}
