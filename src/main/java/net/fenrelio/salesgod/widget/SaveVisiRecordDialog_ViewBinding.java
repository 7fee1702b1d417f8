/*
 * Binds the grade group and remark field of SaveVisiRecordDialog and routes both button clicks to
 * its onViewClicked, which tells them apart by view id; unbind undoes all of this.
 */
package net.fenrelio.salesgod.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveVisiRecordDialog_ViewBinding implements Unbinder {
  public SaveVisiRecordDialog target;

  /**
   * The view is kept so unbind can remove its listener, which captures the dialog.
   */
  public View cancelButton;

  public View okButton;

  @UiThread
  public SaveVisiRecordDialog_ViewBinding(final SaveVisiRecordDialog target, View source) {
    this.target = target;

    View view;
    target.mRgGrade = Utils.findRequiredViewAsType(source, R.id.rg_grade, "field 'mRgGrade'", RadioGroup.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    // A missing required view throws here instead of failing later; DebouncingOnClickListener
    // drops a rapid repeat click.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okButton = view;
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
    SaveVisiRecordDialog target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mRgGrade = null;
    target.mEtRemark = null;

    // Clearing the listeners drops their references to the dialog, so the views no longer keep it
    // alive.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
