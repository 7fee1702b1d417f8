/*
 * Connects CallPhoneDialog to its inflated layout. The constructor looks up the six view fields by
 * id and routes clicks on the four buttons to onViewClicked, and unbind undoes both. The button
 * views are kept so their listeners can be removed later.
 */
package net.fenrelio.salesgod.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallPhoneDialog_ViewBinding implements Unbinder {
  public CallPhoneDialog target;

  public View tvNotUse;

  public View tvUse;

  public View tvCancel;

  public View tvOk;

  /**
   * Every lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field.
   */
  @UiThread
  public CallPhoneDialog_ViewBinding(CallPhoneDialog target, View source) {
    this.target = target;

    target.mRgCallPurpose = Utils.findRequiredViewAsType(source, R.id.rg_call_purpose, "field 'mRgCallPurpose'", RadioGroup.class);
    target.mEtCustomCallPurpose = Utils.findRequiredViewAsType(source, R.id.et_custom_call_purpose, "field 'mEtCustomCallPurpose'", EditText.class);
    target.mTvAnswerNumber = Utils.findRequiredViewAsType(source, R.id.tv_answer_number, "field 'mTvAnswerNumber'", TextView.class);
    target.mEtAnswerNumber = Utils.findRequiredViewAsType(source, R.id.et_answer_number, "field 'mEtAnswerNumber'", EditText.class);
    target.mLlBottomMenu1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu_1, "field 'mLlBottomMenu1'", LinearLayout.class);
    target.mLlBottomMenu2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu_2, "field 'mLlBottomMenu2'", LinearLayout.class);
    View view;
    // The same onViewClicked serves all four buttons and tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_not_use, "method 'onViewClicked'");
    tvNotUse = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not start
    // submitCall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use, "method 'onViewClicked'");
    tvUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    tvOk = view;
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
    CallPhoneDialog target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgCallPurpose = null;
    target.mEtCustomCallPurpose = null;
    target.mTvAnswerNumber = null;
    target.mEtAnswerNumber = null;
    target.mLlBottomMenu1 = null;
    target.mLlBottomMenu2 = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the cleared target.
    tvNotUse.setOnClickListener(null);
    tvNotUse = null;
    tvUse.setOnClickListener(null);
    tvUse = null;
    tvCancel.setOnClickListener(null);
    tvCancel = null;
    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
