/*
 * Binds CallHangUpSignDialog's views. It finds the radio group, gives the cancel and OK buttons
 * debounced listeners that both call onViewClicked, and keeps those buttons so unbind can detach
 * them.
 */
package net.fenrelio.salesgod.main.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallHangUpSignDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  public CallHangUpSignDialog target;

  public View cancelView;

  public View okView;

  @UiThread
  public CallHangUpSignDialog_ViewBinding(CallHangUpSignDialog target) {
    // With no view given, lookups run against the window's decor view, so setContentView must
    // already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallHangUpSignDialog_ViewBinding(final CallHangUpSignDialog target, View source) {
    this.target = target;

    View view;
    // The required-view lookup throws when the id is missing, so a layout without rg_call_sign
    // fails here at bind time.
    target.mRgCallSign = Utils.findRequiredViewAsType(source, R.id.rg_call_sign, "field 'mRgCallSign'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // The debounce guards against a rapid double tap on OK, which would otherwise send the mark
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallHangUpSignDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view field as well as the listeners, so nothing the binder set stays
    // attached to the activity.
    target.mRgCallSign = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
