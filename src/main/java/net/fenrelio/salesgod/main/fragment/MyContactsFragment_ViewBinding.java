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

import unnamed.ClickListenerWrapper;
import unnamed.ViewFinder;

/**
 * Binds the views of MyContactsFragment's layout into its fields and routes four icon clicks to
 * onViewClicked. unbind() undoes each step. Every lookup is required, so a layout missing any of
 * these ids fails while this object is being built, not later through a null field.
 */
public class MyContactsFragment_ViewBinding implements Unbinder {
    public MyContactsFragment target;

    /**
     * The click-bound views are kept here, not in the fragment, so that unbind() can detach their
     * listeners.
     */
    public View viewScanner;
    public View viewCompanyEdit;

    public View viewCallLog;
    public View viewMemberEdit;

    /**
     * Runs on the UI thread after the fragment's layout has been inflated into source, because
     * every id is looked up in that view tree.
     */
    @UiThread
    public MyContactsFragment_ViewBinding(final MyContactsFragment target, View source) {
        this.target = target;

        target.mStatusBar = ViewFinder.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
        target.mFlTopRootLayout = ViewFinder.findRequiredViewAsType(source, R.id.fl_top_root_layout, "field 'mFlTopRootLayout'", FrameLayout.class);
        target.mRivMemberHeader = ViewFinder.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
        target.mTvMemberName = ViewFinder.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
        target.mTvMemberPost = ViewFinder.findRequiredViewAsType(source, R.id.tv_member_post, "field 'mTvMemberPost'", TextView.class);
        target.mIvMemberCode = ViewFinder.findRequiredViewAsType(source, R.id.iv_member_code, "field 'mIvMemberCode'", ImageView.class);
        target.mTvPersonalCompany = ViewFinder.findRequiredViewAsType(source, R.id.tv_personal_company, "field 'mTvPersonalCompany'", TextView.class);
        target.mLlPersonalCompany = ViewFinder.findRequiredViewAsType(source, R.id.ll_personal_company, "field 'mLlPersonalCompany'", LinearLayout.class);
        target.mTvPersonalEmail = ViewFinder.findRequiredViewAsType(source, R.id.tv_personal_email, "field 'mTvPersonalEmail'", TextView.class);
        target.mLlPersonalEmail = ViewFinder.findRequiredViewAsType(source, R.id.ll_personal_email, "field 'mLlPersonalEmail'", LinearLayout.class);
        target.mTvPersonalAddress = ViewFinder.findRequiredViewAsType(source, R.id.tv_personal_address, "field 'mTvPersonalAddress'", TextView.class);
        target.mLlPersonalAddress = ViewFinder.findRequiredViewAsType(source, R.id.ll_personal_address, "field 'mLlPersonalAddress'", LinearLayout.class);
        target.mFlMemberCard = ViewFinder.findRequiredViewAsType(source, R.id.fl_member_card, "field 'mFlMemberCard'", FrameLayout.class);
        target.mRivCompanyLogo = ViewFinder.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
        target.mTvCompanyName = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
        target.mTflCompanyLabels = ViewFinder.findRequiredViewAsType(source, R.id.tfl_company_labels, "field 'mTflCompanyLabels'", TagFlowLayout.class);
        target.mTvCompanyLegalPerson = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_legal_person, "field 'mTvCompanyLegalPerson'", TextView.class);
        target.mTvCompanyLeadTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_lead_title, "field 'mTvCompanyLeadTitle'", TextView.class);
        target.mIvCompanyCode = ViewFinder.findRequiredViewAsType(source, R.id.iv_company_code, "field 'mIvCompanyCode'", ImageView.class);
        target.mTvCompanyEmail = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
        target.mLlCompanyEmail = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_email, "field 'mLlCompanyEmail'", LinearLayout.class);
        target.mTvCompanyWebsite = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_website, "field 'mTvCompanyWebsite'", TextView.class);
        target.mLlCompanyWebsite = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_website, "field 'mLlCompanyWebsite'", LinearLayout.class);
        target.mTvCompanyAddress = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
        target.mLlCompanyAddress = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_address, "field 'mLlCompanyAddress'", LinearLayout.class);
        target.mFlCompanyCard = ViewFinder.findRequiredViewAsType(source, R.id.fl_company_card, "field 'mFlCompanyCard'", FrameLayout.class);
        target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mNoScrollViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);

        // All four icons share one handler, so onViewClicked has to tell them apart by view id.
        viewCallLog = ViewFinder.findRequiredView(source, R.id.iv_call_log, "method 'onViewClicked'");
        viewCallLog.setOnClickListener(new ClickListenerWrapper() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewScanner = ViewFinder.findRequiredView(source, R.id.iv_scanner, "method 'onViewClicked'");
        viewScanner.setOnClickListener(new ClickListenerWrapper() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewMemberEdit = ViewFinder.findRequiredView(source, R.id.iv_member_edit, "method 'onViewClicked'");
        viewMemberEdit.setOnClickListener(new ClickListenerWrapper() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        viewCompanyEdit = ViewFinder.findRequiredView(source, R.id.iv_company_edit, "method 'onViewClicked'");
        viewCompanyEdit.setOnClickListener(new ClickListenerWrapper() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Subclasses that override this must call super, or these fields stay bound. A second call
     * throws IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        MyContactsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails the check above instead of
        // clearing twice.
        this.target = null;

        // Dropping these references stops the fragment from holding the old view tree after the
        // binding is released.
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

        // Each anonymous listener captures target, so it is removed to stop the views from keeping
        // the fragment reachable.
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
