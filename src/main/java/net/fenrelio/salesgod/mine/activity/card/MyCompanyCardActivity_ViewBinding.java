/*
 * Wires MyCompanyCardActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the matching field of the activity and attaches the share button's click handler;
 * unbind later drops all of those references. One binding object can be unbound only once, after
 * which it holds no target.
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

public class MyCompanyCardActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which uses the null value to detect a second
     * call.
     */
    private MyCompanyCardActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View viewBtnShare;

    @UiThread
    public MyCompanyCardActivity_ViewBinding(MyCompanyCardActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCompanyCardActivity_ViewBinding(final MyCompanyCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. A layout change therefore fails here at binding time, not later through
        // a null field.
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
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
        viewBtnShare = view;
        // DebouncingOnClickListener ignores a click that arrives right after another one, so rapid
        // taps on share call onViewClicked only once.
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
        MyCompanyCardActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Clearing the listener drops the anonymous handler, which holds a reference to target.
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
    }
}
