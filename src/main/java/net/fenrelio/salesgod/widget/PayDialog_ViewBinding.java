/*
 * Connects PayDialog to its layout. It looks up the price text, the referrer container, the
 * referrer phone input and the payment-type radio group into the dialog's fields. Clicks on the
 * close and pay views go to the single onViewClicked, which tells them apart by view id. The two
 * click views are kept so that unbind can detach their listeners and null every field it set,
 * leaving the dialog without references to a released view tree.
 */
package net.fenrelio.salesgod.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayDialog_ViewBinding implements Unbinder {
  public PayDialog target;

  public View viewClose;

  public View viewPay;

  @UiThread
  public PayDialog_ViewBinding(PayDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, so layout mismatches
    // surface as soon as the dialog binds.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mClReferrer = Utils.findRequiredViewAsType(source, R.id.cl_referrer, "field 'mClReferrer'", ConstraintLayout.class);
    target.mEtReferrerPhone = Utils.findRequiredViewAsType(source, R.id.et_referrer_phone, "field 'mEtReferrerPhone'", EditText.class);
    target.mRgPayType = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'mRgPayType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    viewPay = view;
    // The debouncing listener drops a rapid second tap, so pay does not start two order requests
    // at once.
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
    PayDialog target = this.target;
    // Clearing target before the fields makes a repeated unbind throw rather than null the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrice = null;
    target.mClReferrer = null;
    target.mEtReferrerPhone = null;
    target.mRgPayType = null;

    // Removing the listeners keeps a view that is still attached from calling onViewClicked on the
    // released dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
