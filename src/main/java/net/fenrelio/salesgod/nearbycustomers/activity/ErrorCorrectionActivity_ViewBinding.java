/*
 * Connects ErrorCorrectionActivity's three view fields and its submit button to the inflated
 * layout, and undoes that in unbind. The one-argument constructor searches the window's decor
 * view; the two-argument one looks each id up under source and fails if the view is missing or of
 * another type. Clicks on btn_submit go through a DebouncingOnClickListener to onViewClicked.
 * unbind may run only once: a second call throws because target has already been cleared.
 */
package net.fenrelio.salesgod.nearbycustomers.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrelio.salesgod.R;

/**
 * Binds ErrorCorrectionActivity's fields and sends btn_submit clicks to onViewClicked.
 */
public class ErrorCorrectionActivity_ViewBinding implements Unbinder {
  public ErrorCorrectionActivity target;

  /**
   * Kept so that unbind can remove the click listener, which holds a reference to the activity.
   */
  public View submitView;

  @UiThread
  public ErrorCorrectionActivity_ViewBinding(ErrorCorrectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorCorrectionActivity_ViewBinding(final ErrorCorrectionActivity target, View source) {
    this.target = target;

    View view;
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mEtPlace = Utils.findRequiredViewAsType(source, R.id.et_place, "field 'mEtPlace'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // The description string names the bound method, so a missing btn_submit produces an error
    // that says what needed it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitView = view;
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
    ErrorCorrectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above and throws.
    this.target = null;

    target.mTvCompanyName = null;
    target.mEtPlace = null;
    target.mEtContent = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
