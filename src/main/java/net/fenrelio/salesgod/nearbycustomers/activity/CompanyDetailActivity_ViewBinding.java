/*
 * Fills CompanyDetailActivity's seventeen view fields from the layout and attaches debouncing
 * click listeners to seven views, each calling onViewClicked with the clicked view. Each click
 * view is also kept in a field of this binding so unbind can detach its listener after nulling the
 * activity's fields. The constructor reuses one local view variable for each click lookup in turn.
 * unbind runs once per binding and throws on a second call.
 */
package net.fenrelio.salesgod.nearbycustomers.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.ExpandableTextView;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

/**
 * Binds CompanyDetailActivity's view fields and routes its seven click targets to onViewClicked.
 */
public class CompanyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  public CompanyDetailActivity target;

  /**
   * Each of the seven view fields here holds a view whose listener unbind must remove; they are
   * set in the constructor and nulled in unbind.
   */
  public View visitRegistrationView;

  public View callPhoneView;

  public View navigationView;

  public View scannerView;

  public View errorCorrectionView;

  public View collectView;

  /**
   * The same view as the activity's mRlCompanyIntroduction. It is kept here separately because
   * unbind nulls that activity field before removing the listener.
   */
  public View introductionView;

  @UiThread
  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDetailActivity_ViewBinding(final CompanyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // that drops one of these ids fails at bind time rather than later.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", FrameLayout.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mRivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTflCompanyLabels = Utils.findRequiredViewAsType(source, R.id.tfl_company_labels, "field 'mTflCompanyLabels'", TagFlowLayout.class);
    target.mTvCompanyLegalPerson = Utils.findRequiredViewAsType(source, R.id.tv_company_legal_person, "field 'mTvCompanyLegalPerson'", TextView.class);
    target.mTvCompanyLeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_company_lead_title, "field 'mTvCompanyLeadTitle'", TextView.class);
    target.mIvShrinkOrExpand = Utils.findRequiredViewAsType(source, R.id.iv_shrink_or_expand, "field 'mIvShrinkOrExpand'", ImageView.class);
    target.mLlCompanyEmail = Utils.findRequiredViewAsType(source, R.id.ll_company_email, "field 'mLlCompanyEmail'", LinearLayout.class);
    target.mTvCompanyEmail = Utils.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
    target.mLlCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.ll_company_website, "field 'mLlCompanyWebsite'", LinearLayout.class);
    target.mTvCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.tv_company_website, "field 'mTvCompanyWebsite'", TextView.class);
    target.mLlCompanyAddress = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'mLlCompanyAddress'", LinearLayout.class);
    target.mTvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    target.mTvCompanyIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_company_introduction, "field 'mTvCompanyIntroduction'", ExpandableTextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // rl_company_introduction is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.rl_company_introduction, "field 'mRlCompanyIntroduction' and method 'onViewClicked'");
    // castView checks that the already-found view is a RelativeLayout and throws otherwise.
    target.mRlCompanyIntroduction = Utils.castView(view, R.id.rl_company_introduction, "field 'mRlCompanyIntroduction'", RelativeLayout.class);
    introductionView = view;
    // All seven listeners call the same onViewClicked with the clicked view, so that view is the
    // only thing telling the targets apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These six click targets have no field in the activity, so the binding's own fields are the
    // only references kept to them.
    view = Utils.findRequiredView(source, R.id.ll_visit_registration, "method 'onViewClicked'");
    visitRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_call_phone, "method 'onViewClicked'");
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is ll_de_navication as spelled in the layout; the binding field for it is
    // navigationView.
    view = Utils.findRequiredView(source, R.id.ll_de_navication, "method 'onViewClicked'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scanner, "method 'onViewClicked'");
    scannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_error_correction, "method 'onViewClicked'");
    errorCorrectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onViewClicked'");
    collectView = view;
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
    CompanyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first; the click views stay reachable through this
    // binding's fields, so their listeners can still be removed below.
    target.mRootView = null;
    target.mTvCompanyName = null;
    target.mRivCompanyLogo = null;
    target.mTflCompanyLabels = null;
    target.mTvCompanyLegalPerson = null;
    target.mTvCompanyLeadTitle = null;
    target.mIvShrinkOrExpand = null;
    target.mLlCompanyEmail = null;
    target.mTvCompanyEmail = null;
    target.mLlCompanyWebsite = null;
    target.mTvCompanyWebsite = null;
    target.mLlCompanyAddress = null;
    target.mTvCompanyAddress = null;
    target.mIvCollect = null;
    target.mTvCompanyIntroduction = null;
    target.mRlCompanyIntroduction = null;
    target.mRecyclerview = null;

    // Detaching each listener drops its reference to the activity, which every listener holds
    // through the final target parameter.
    introductionView.setOnClickListener(null);
    introductionView = null;
    visitRegistrationView.setOnClickListener(null);
    visitRegistrationView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
    scannerView.setOnClickListener(null);
    scannerView = null;
    errorCorrectionView.setOnClickListener(null);
    errorCorrectionView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
