/*
 * Connects MoreCallPhoneDialog to its layout. It looks up the radio group into the dialog's field
 * and sends clicks on both the cancel and ok views to the single onViewClicked, which tells them
 * apart by view id. The two click views are kept so that unbind can detach their listeners and
 * clear every reference.
 */
package net.fenrelio.salesgod.widget;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MoreCallPhoneDialog_ViewBinding implements Unbinder {
  public MoreCallPhoneDialog target;

  public View viewCancel;

  public View viewOk;

  @UiThread
  public MoreCallPhoneDialog_ViewBinding(MoreCallPhoneDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw if the id is missing from the layout, so a renamed
    // view fails at bind time rather than later.
    target.mRgMore = Utils.findRequiredViewAsType(source, R.id.rg_more, "field 'mRgMore'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
    // The debouncing listener ignores a rapid second tap, so one tap on ok leads to one /call/dial
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    viewOk = view;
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
    MoreCallPhoneDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgMore = null;

    // Detaching the listeners stops a view that is still alive from calling back into the released
    // dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
