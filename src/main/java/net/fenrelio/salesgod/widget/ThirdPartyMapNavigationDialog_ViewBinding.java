/*
 * Binds the three map-app rows of ThirdPartyMapNavigationDialog as fields and, with the cancel
 * button, routes all four clicks to its onViewClicked; unbind reverses this.
 */
package net.fenrelio.salesgod.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ThirdPartyMapNavigationDialog_ViewBinding implements Unbinder {
  public ThirdPartyMapNavigationDialog target;

  /**
   * The four views are kept only so unbind can detach their listeners, each of which holds the
   * dialog.
   */
  public View baiduView;

  public View gaodeView;

  public View tencentView;

  public View cancelView;

  @UiThread
  public ThirdPartyMapNavigationDialog_ViewBinding(final ThirdPartyMapNavigationDialog target,
      View source) {
    this.target = target;

    View view;
    // Each app row is both a field and a click target, so it is looked up once and cast to
    // RelativeLayout; binding throws if the view is missing or has another type.
    view = Utils.findRequiredView(source, R.id.rl_baidu, "field 'mRlBaidu' and method 'onViewClicked'");
    target.mRlBaidu = Utils.castView(view, R.id.rl_baidu, "field 'mRlBaidu'", RelativeLayout.class);
    baiduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gaode, "field 'mTvGaode' and method 'onViewClicked'");
    target.mTvGaode = Utils.castView(view, R.id.tv_gaode, "field 'mTvGaode'", RelativeLayout.class);
    gaodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tencent, "field 'mRlTencent' and method 'onViewClicked'");
    target.mRlTencent = Utils.castView(view, R.id.rl_tencent, "field 'mRlTencent'", RelativeLayout.class);
    tencentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Cancel is only a click target and has no field in the dialog.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdPartyMapNavigationDialog target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // The dialog's view fields are nulled and every listener is removed, so after unbind neither
    // the dialog nor the views keep each other reachable.
    target.mRlBaidu = null;
    target.mTvGaode = null;
    target.mRlTencent = null;

    baiduView.setOnClickListener(null);
    baiduView = null;
    gaodeView.setOnClickListener(null);
    gaodeView = null;
    tencentView.setOnClickListener(null);
    tencentView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
