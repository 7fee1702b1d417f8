/*
 * Connects a MyContactsFragment to the views of its inflated layout, and takes that connection
 * apart again later. The constructor looks up each view id under the source root and assigns the
 * result to a field on the fragment. It also attaches click listeners to four image views, and
 * each listener forwards to the fragment's single onViewClicked. The constructor must run first,
 * and unbind runs once afterwards. unbind clears every field and listener and marks the binding as
 * finished, so a second unbind call throws.
 */
package net.fenrelio.salesgod.main.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Besides the fragment, this binding keeps the four clickable views it wired. It needs them
 * because those views are not stored on the fragment, and unbind could not reach their listeners
 * otherwise.
 */
public class MyContactsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind runs. unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    public MyContactsFragment target;

    /**
     * This view and the three below exist only for click handling. They are kept so unbind can
     * detach their listeners and drop the references.
     */
    public View viewScanner;
    public View viewCompanyEdit;

    public View viewCallLog;
    public View viewMemberEdit;

    /**
     * Must run on the UI thread with the root view of the fragment's layout as source. Each lookup
     * fails at once if its id is absent from that layout, or if the view is not of the requested
     * class. The quoted description names the field or method in that failure.
     */
    @UiThread
    public MyContactsFragment_ViewBinding(final MyContactsFragment target, View source) {
        this.target = target;

        // The status bar placeholder is looked up as a plain View, so it needs no cast. Every
        // other field lookup below also checks the view's concrete class.
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
        target.mFlTopRootLayout = Utils.findRequiredViewAsType(source, R.id.fl_top_root_layout, "field 'mFlTopRootLayout'", FrameLayout.class);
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
        target.mFlMemberCard = Utils.findRequiredViewAsType(source, R.id.fl_member_card, "field 'mFlMemberCard'", FrameLayout.class);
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
        target.mFlCompanyCard = Utils.findRequiredViewAsType(source, R.id.fl_company_card, "field 'mFlCompanyCard'", FrameLayout.class);
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);

        // All four click targets call the same onViewClicked, so that method must branch on the
        // clicked view's id. The Butter Knife debouncing listener drops a second click that
        // arrives before the first has been dispatched.
        viewCallLog = Utils.findRequiredView(source, R.id.iv_call_log, "method 'onViewClicked'");
        viewCallLog.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewScanner = Utils.findRequiredView(source, R.id.iv_scanner, "method 'onViewClicked'");
        viewScanner.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewMemberEdit = Utils.findRequiredView(source, R.id.iv_member_edit, "method 'onViewClicked'");
        viewMemberEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewCompanyEdit = Utils.findRequiredView(source, R.id.iv_company_edit, "method 'onViewClicked'");
        viewCompanyEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clears the target reference first, so a repeated call fails through the null check rather
     * than touching the fragment twice. Subclasses overriding this must call super. After it
     * returns, every bound field on the fragment is null, so fragment code must not use those
     * views after this point.
     */
    @CallSuper
    @Override
    public void unbind() {
        MyContactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled so its views, and through them the context, are not
        // held after the view hierarchy is gone.
        target.mStatusBar = null;
        target.mFlTopRootLayout = null;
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
        target.mFlMemberCard = null;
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
        target.mFlCompanyCard = null;
        target.mSlidingTabLayout = null;
        target.mEtSearch = null;
        target.mNoScrollViewPager = null;

        // Each anonymous listener captured the fragment. Removing the listeners before dropping
        // the views ends those references too.
        viewCallLog.setOnClickListener(null);
        viewCallLog = null;
        viewScanner.setOnClickListener(null);
        viewScanner = null;
        viewMemberEdit.setOnClickListener(null);
        viewMemberEdit = null;
        viewCompanyEdit.setOnClickListener(null);
        viewCompanyEdit = null;
    }
}
