/*
 * Looks up the advert image and the countdown button in the splash layout and assigns them to
 * SplashActivity's fields, clearing those fields on unbind. The one-argument constructor searches
 * the activity's decor view.
 */
package net.fenrelio.salesgod.main.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.CountDownButton;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the expected class, so the activity never
    // receives a wrong or absent view.
    target.mIvAdvert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'mIvAdvert'", ImageView.class);
    target.mCountDownButton = Utils.findRequiredViewAsType(source, R.id.cdb_count_down, "field 'mCountDownButton'", CountDownButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the activity's fields can still be cleared after this.target is set
    // to null. A second unbind throws.
    SplashActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvAdvert = null;
    target.mCountDownButton = null;
  }
}
