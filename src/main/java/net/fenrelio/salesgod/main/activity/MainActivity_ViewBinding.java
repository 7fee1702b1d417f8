/*
 * Binds MainActivity's bottom navigation bar for ButterKnife. The constructors find
 * R.id.navigationBar in the decor view or in a given root and assign it to the activity, and the
 * lookup fails if the view is absent. unbind clears the field again.
 */
package net.fenrelio.salesgod.main.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.next.easynavigation.view.EasyNavigationBar;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
  }
}
