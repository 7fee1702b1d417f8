/*
 * Binds CallReminderDialog's views. The constructor looks up each of the 24 fields by id and casts
 * it to its widget type. It also gives the close icon a debounced listener that calls
 * onViewClicked. unbind nulls every field and detaches that listener, and it may run only once.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallReminderDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and that null is what makes a second call throw.
   */
  public CallReminderDialog target;

  /**
   * Kept only so unbind can remove the close listener.
   */
  public View closeView;

  @UiThread
  public CallReminderDialog_ViewBinding(CallReminderDialog target) {
    // Binds against the decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallReminderDialog_ViewBinding(final CallReminderDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view is not of the named
    // type, so both cards' views must exist in dialog_call_reminder at bind time.
    target.mTvCallPurpose = Utils.findRequiredViewAsType(source, R.id.tv_call_purpose, "field 'mTvCallPurpose'", TextView.class);
    target.mRivMemberHeader = Utils.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mTvMemberPost = Utils.findRequiredViewAsType(source, R.id.tv_member_post, "field 'mTvMemberPost'", TextView.class);
    target.mTvPersonalCompany = Utils.findRequiredViewAsType(source, R.id.tv_personal_company, "field 'mTvPersonalCompany'", TextView.class);
    target.mLlPersonalCompany = Utils.findRequiredViewAsType(source, R.id.ll_personal_company, "field 'mLlPersonalCompany'", LinearLayout.class);
    target.mTvPersonalEmail = Utils.findRequiredViewAsType(source, R.id.tv_personal_email, "field 'mTvPersonalEmail'", TextView.class);
    target.mLlPersonalEmail = Utils.findRequiredViewAsType(source, R.id.ll_personal_email, "field 'mLlPersonalEmail'", LinearLayout.class);
    target.mTvPersonalAddress = Utils.findRequiredViewAsType(source, R.id.tv_personal_address, "field 'mTvPersonalAddress'", TextView.class);
    target.mLlPersonalAddress = Utils.findRequiredViewAsType(source, R.id.ll_personal_address, "field 'mLlPersonalAddress'", LinearLayout.class);
    // The member card and company card containers are bound like any other view; the activity
    // switches between them by visibility.
    target.mLlMemberCard = Utils.findRequiredViewAsType(source, R.id.ll_member_card, "field 'mLlMemberCard'", LinearLayout.class);
    target.mRivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    // Bound as a TagFlowLayout, because bindCompanyCard sets a TagAdapter on it.
    target.mTflCompanyLabels = Utils.findRequiredViewAsType(source, R.id.tfl_company_labels, "field 'mTflCompanyLabels'", TagFlowLayout.class);
    target.mTvCompanyLegalPerson = Utils.findRequiredViewAsType(source, R.id.tv_company_legal_person, "field 'mTvCompanyLegalPerson'", TextView.class);
    target.mTvCompanyLeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_company_lead_title, "field 'mTvCompanyLeadTitle'", TextView.class);
    target.mTvCompanyEmail = Utils.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
    target.mLlCompanyEmail = Utils.findRequiredViewAsType(source, R.id.ll_company_email, "field 'mLlCompanyEmail'", LinearLayout.class);
    target.mTvCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.tv_company_website, "field 'mTvCompanyWebsite'", TextView.class);
    target.mLlCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.ll_company_website, "field 'mLlCompanyWebsite'", LinearLayout.class);
    target.mTvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mLlCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'mLlCompanyAddress'", LinearLayout.class);
    target.mLlCompanyCard = Utils.findRequiredViewAsType(source, R.id.ll_company_card, "field 'mLlCompanyCard'", LinearLayout.class);
    // A single QR ImageView serves both cards, so whichever card was bound last sets its size.
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // The debounce drops a rapid second tap on close, so finishActivity is called only once for
    // it.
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
    CallReminderDialog target = this.target;
    // Fails fast on a repeated unbind instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are nulled in the same order they were bound. Any field added to the constructor must
    // also be cleared here.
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

    // The listener is removed before the reference is dropped, so the close icon no longer holds
    // this binder's listener.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
