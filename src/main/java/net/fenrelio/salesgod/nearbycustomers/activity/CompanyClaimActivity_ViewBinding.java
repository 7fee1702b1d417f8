/*
 * Fills CompanyClaimActivity's logo and name fields from the layout and sends btn_claim clicks to
 * onViewClicked through a debouncing listener. The button view is kept in claimView so that unbind
 * can detach its listener as well as null the fields.
 */
package net.fenrelio.salesgod.nearbycustomers.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

/**
 * Binds CompanyClaimActivity's fields and sends btn_claim clicks to onViewClicked.
 */
public class CompanyClaimActivity_ViewBinding implements Unbinder {
  public CompanyClaimActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  public View claimView;

  @UiThread
  public CompanyClaimActivity_ViewBinding(CompanyClaimActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyClaimActivity_ViewBinding(final CompanyClaimActivity target, View source) {
    this.target = target;

    View view;
    target.mRivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    // Butterknife throws here when btn_claim is missing, so binding either fails or attaches the
    // click handler.
    view = Utils.findRequiredView(source, R.id.btn_claim, "method 'onViewClicked'");
    claimView = view;
    // Butterknife's debouncing listener drops a click that follows another too quickly, which
    // limits duplicate claim requests.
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
    CompanyClaimActivity target = this.target;
    // Unbinding twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivCompanyLogo = null;
    target.mTvCompanyName = null;

    // Removing the listener drops its reference to the activity, which the listener holds through
    // the final target parameter.
    claimView.setOnClickListener(null);
    claimView = null;
  }
}
