package net.fenrelio.salesgod.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import unnamed.ClickListenerWrapper;
import unnamed.ViewFinder;

/**
 * Assigns every view CallReminderDialog reads and wires only the close button to onViewClicked.
 * All other views are display-only. unbind() clears each of them again.
 */
public class CallReminderDialog_ViewBinding implements Unbinder {
  public CallReminderDialog target;

  public View closeView;

  @UiThread
  public CallReminderDialog_ViewBinding(CallReminderDialog target) {
    // Views are searched in the whole window, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallReminderDialog_ViewBinding(final CallReminderDialog target, View source) {
    this.target = target;

    View view;
    target.mTvCallPurpose = ViewFinder.findRequiredViewAsType(source, R.id.tv_call_purpose, "field 'mTvCallPurpose'", TextView.class);
    target.mRivMemberHeader = ViewFinder.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
    target.mTvMemberName = ViewFinder.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mTvMemberPost = ViewFinder.findRequiredViewAsType(source, R.id.tv_member_post, "field 'mTvMemberPost'", TextView.class);
    target.mTvPersonalCompany = ViewFinder.findRequiredViewAsType(source, R.id.tv_personal_company, "field 'mTvPersonalCompany'", TextView.class);
    target.mLlPersonalCompany = ViewFinder.findRequiredViewAsType(source, R.id.ll_personal_company, "field 'mLlPersonalCompany'", LinearLayout.class);
    target.mTvPersonalEmail = ViewFinder.findRequiredViewAsType(source, R.id.tv_personal_email, "field 'mTvPersonalEmail'", TextView.class);
    target.mLlPersonalEmail = ViewFinder.findRequiredViewAsType(source, R.id.ll_personal_email, "field 'mLlPersonalEmail'", LinearLayout.class);
    target.mTvPersonalAddress = ViewFinder.findRequiredViewAsType(source, R.id.tv_personal_address, "field 'mTvPersonalAddress'", TextView.class);
    target.mLlPersonalAddress = ViewFinder.findRequiredViewAsType(source, R.id.ll_personal_address, "field 'mLlPersonalAddress'", LinearLayout.class);
    target.mLlMemberCard = ViewFinder.findRequiredViewAsType(source, R.id.ll_member_card, "field 'mLlMemberCard'", LinearLayout.class);
    target.mRivCompanyLogo = ViewFinder.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTvCompanyName = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTflCompanyLabels = ViewFinder.findRequiredViewAsType(source, R.id.tfl_company_labels, "field 'mTflCompanyLabels'", TagFlowLayout.class);
    target.mTvCompanyLegalPerson = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_legal_person, "field 'mTvCompanyLegalPerson'", TextView.class);
    target.mTvCompanyLeadTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_lead_title, "field 'mTvCompanyLeadTitle'", TextView.class);
    target.mTvCompanyEmail = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
    target.mLlCompanyEmail = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_email, "field 'mLlCompanyEmail'", LinearLayout.class);
    target.mTvCompanyWebsite = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_website, "field 'mTvCompanyWebsite'", TextView.class);
    target.mLlCompanyWebsite = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_website, "field 'mLlCompanyWebsite'", LinearLayout.class);
    target.mTvCompanyAddress = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mLlCompanyAddress = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_address, "field 'mLlCompanyAddress'", LinearLayout.class);
    target.mLlCompanyCard = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_card, "field 'mLlCompanyCard'", LinearLayout.class);
    target.mIvQrCode = ViewFinder.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    // iv_close is the only clickable view bound here. A new @OnClick id needs its own lookup and
    // listener in this constructor.
    view = ViewFinder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new ClickListenerWrapper() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallReminderDialog target = this.target;
    // A second unbind() throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so the activity keeps no view
    // references after unbind. A field added above needs a matching line here.
    target.mTvCallPurpose = null;
    target.mRivMemberHeader = null;
    target.mTvMemberName = null;
    target.mTvMemberPost = null;
    target.mTvPersonalCompany = null;
    target.mLlPersonalCompany = null;
    target.mTvPersonalEmail = null;
    target.mLlPersonalEmail = null;
    target.mTvPersonalAddress = null;
    target.mLlPersonalAddress = null;
    target.mLlMemberCard = null;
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
    target.mLlCompanyCard = null;
    target.mIvQrCode = null;

    // Removing the listener stops the close view from pointing back at the target through its
    // click wrapper.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
