/*
 * Binds GuideActivity's banner for ButterKnife. The constructors look up R.id.convenientBanner in
 * the window's decor view or in a given root and store it on the activity, and the lookup fails if
 * the view is absent. unbind clears the field again.
 */
package net.fenrelio.salesgod.main.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class GuideActivity_ViewBinding implements Unbinder {

  public GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.mConvenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mConvenientBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConvenientBanner = null;
  }
}
