/*
 * Connects CompanyCardActivity's view fields and share-button handler to the views of its layout,
 * and undoes this on unbind. The one-argument constructor uses the window's decor view as the root
 * for the lookups; the two-argument one performs them, and each lookup fails if the id is absent
 * or the view has another type. The share button is kept in shareView so unbind can detach its
 * listener. unbind may run only once, because it clears target first and a second call throws.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyCardActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  public CompanyCardActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  public View shareView;

  @UiThread
  public CompanyCardActivity_ViewBinding(CompanyCardActivity target) {
    // Looks up every view under the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyCardActivity_ViewBinding(final CompanyCardActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mRivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTflCompanyLabels = Utils.findRequiredViewAsType(source, R.id.tfl_company_labels, "field 'mTflCompanyLabels'", TagFlowLayout.class);
    target.mTvCompanyLegalPerson = Utils.findRequiredViewAsType(source, R.id.tv_company_legal_person, "field 'mTvCompanyLegalPerson'", TextView.class);
    target.mTvCompanyLeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_company_lead_title, "field 'mTvCompanyLeadTitle'", TextView.class);
    target.mTvCompanyEmail = Utils.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
    target.mLlCompanyEmail = Utils.findRequiredViewAsType(source, R.id.ll_company_email, "field 'mLlCompanyEmail'", LinearLayout.class);
    target.mTvCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.tv_company_website, "field 'mTvCompanyWebsite'", TextView.class);
    target.mLlCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.ll_company_website, "field 'mLlCompanyWebsite'", LinearLayout.class);
    target.mTvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mLlCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'mLlCompanyAddress'", LinearLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    // The share button is required but not stored on the activity; only its click handler is
    // bound.
    View view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    shareView = view;
    // The debouncing listener forwards a click to onViewClicked with the clicked view, filtering
    // out rapid repeat clicks.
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
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    CompanyCardActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target and every view field lets the activity and its views be released
    // independently of this binding.
    this.target = null;
    target.mRivCompanyLogo = null;
    target.mTvCompanyName = null;
    target.mTflCompanyLabels = null;
    target.mTvCompanyLegalPerson = null;
    target.mTvCompanyLeadTitle = null;
    target.mTvCompanyEmail = null;
    target.mLlCompanyEmail = null;
    target.mTvCompanyWebsite = null;
    target.mLlCompanyWebsite = null;
    target.mTvCompanyAddress = null;
    target.mLlCompanyAddress = null;
    target.mRecyclerview = null;
    target.mIvQrCode = null;

    // Detaching the listener drops its hold on target, which the anonymous listener captured.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
