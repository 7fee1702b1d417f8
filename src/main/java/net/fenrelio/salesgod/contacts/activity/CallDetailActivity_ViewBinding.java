/*
 * Looks up every view the call detail screen needs from a root view, stores each in a field of the
 * CallDetailActivity, and routes taps on the sign and add-contacts rows to the activity's
 * onViewClicked. The constructor must run after the activity's layout is in place, since each
 * lookup is required and fails if its id is absent. unbind undoes all of it once: it nulls the
 * activity's view fields and detaches both click listeners, and a second call throws.
 */
package net.fenrelio.salesgod.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public CallDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on the sign row.
   */
  public View signView;

  /**
   * Kept only so unbind can remove the listener set on the add-contacts row.
   */
  public View addContactsView;

  @UiThread
  public CallDetailActivity_ViewBinding(CallDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's whole window
    // can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallDetailActivity_ViewBinding(final CallDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view is not of the given
    // class; the quoted text names the field in that error.
    target.mRivMemberHeader = Utils.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mTvMemberPost = Utils.findRequiredViewAsType(source, R.id.tv_member_post, "field 'mTvMemberPost'", TextView.class);
    target.mIvMemberCode = Utils.findRequiredViewAsType(source, R.id.iv_member_code, "field 'mIvMemberCode'", ImageView.class);
    target.mTvPersonalCompany = Utils.findRequiredViewAsType(source, R.id.tv_personal_company, "field 'mTvPersonalCompany'", TextView.class);
    target.mLlPersonalCompany = Utils.findRequiredViewAsType(source, R.id.ll_personal_company, "field 'mLlPersonalCompany'", LinearLayout.class);
    target.mTvPersonalEmail = Utils.findRequiredViewAsType(source, R.id.tv_personal_email, "field 'mTvPersonalEmail'", TextView.class);
    target.mLlPersonalEmail = Utils.findRequiredViewAsType(source, R.id.ll_personal_email, "field 'mLlPersonalEmail'", LinearLayout.class);
    target.mTvPersonalAddress = Utils.findRequiredViewAsType(source, R.id.tv_personal_address, "field 'mTvPersonalAddress'", TextView.class);
    target.mLlPersonalAddress = Utils.findRequiredViewAsType(source, R.id.ll_personal_address, "field 'mLlPersonalAddress'", LinearLayout.class);
    target.mLlMemberCard = Utils.findRequiredViewAsType(source, R.id.ll_member_card, "field 'mLlMemberCard'", LinearLayout.class);
    target.mRivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTflCompanyLabels = Utils.findRequiredViewAsType(source, R.id.tfl_company_labels, "field 'mTflCompanyLabels'", TagFlowLayout.class);
    target.mTvCompanyLegalPerson = Utils.findRequiredViewAsType(source, R.id.tv_company_legal_person, "field 'mTvCompanyLegalPerson'", TextView.class);
    target.mTvCompanyLeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_company_lead_title, "field 'mTvCompanyLeadTitle'", TextView.class);
    target.mIvCompanyCode = Utils.findRequiredViewAsType(source, R.id.iv_company_code, "field 'mIvCompanyCode'", ImageView.class);
    target.mTvCompanyEmail = Utils.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
    target.mLlCompanyEmail = Utils.findRequiredViewAsType(source, R.id.ll_company_email, "field 'mLlCompanyEmail'", LinearLayout.class);
    target.mTvCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.tv_company_website, "field 'mTvCompanyWebsite'", TextView.class);
    target.mLlCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.ll_company_website, "field 'mLlCompanyWebsite'", LinearLayout.class);
    target.mTvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mLlCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'mLlCompanyAddress'", LinearLayout.class);
    target.mLlCompanyCard = Utils.findRequiredViewAsType(source, R.id.ll_company_card, "field 'mLlCompanyCard'", LinearLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // Both rows call the same onViewClicked, passing the tapped view, so the two are told apart
    // only by that argument.
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'onViewClicked'");
    signView = view;
    // The debouncing listener filters repeated taps arriving in quick succession before forwarding
    // one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_contacts, "method 'onViewClicked'");
    addContactsView = view;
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
    // Copied to a local so the field can be cleared before the views are released.
    CallDetailActivity target = this.target;
    // Guards against a second unbind; the binding cannot be reused after release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even if the activity object outlives its
    // layout.
    target.mRivMemberHeader = null;
    target.mTvMemberName = null;
    target.mTvMemberPost = null;
    target.mIvMemberCode = null;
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
    target.mIvCompanyCode = null;
    target.mTvCompanyEmail = null;
    target.mLlCompanyEmail = null;
    target.mTvCompanyWebsite = null;
    target.mLlCompanyWebsite = null;
    target.mTvCompanyAddress = null;
    target.mLlCompanyAddress = null;
    target.mLlCompanyCard = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerview = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // captures as target.
    signView.setOnClickListener(null);
    signView = null;
    addContactsView.setOnClickListener(null);
    addContactsView = null;
  }
}
