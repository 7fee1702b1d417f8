/*
 * Connects CompanyCardEditActivity to its layout. The constructor looks up each view by id in the
 * source view, casts it to the field's type and stores it in the activity's field. It also wires
 * six clickable views to onViewClicked through debouncing listeners and keeps them so unbind can
 * detach those listeners. unbind clears the fields and listeners and may run only once.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyCardEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public CompanyCardEditActivity target;

    /**
     * The six click targets, in order: logo, industry row, area row, product upload row, album row
     * and save button.
     */
    public View msView;
    public View msView2;
    public View msView3;
    public View msView4;
    public View msView5;
    public View msView6;

    @UiThread
    public CompanyCardEditActivity_ViewBinding(CompanyCardEditActivity target) {
        // With no source given, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyCardEditActivity_ViewBinding(CompanyCardEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the description names the field and
        // method so the failure points at the binding.
        view = Utils.findRequiredView(source, R.id.riv_company_logo, "field 'mRivCompanyLogo' and method 'onViewClicked'");
        // The logo view is both a field and a click target, so one lookup serves both and castView
        // checks it is a RoundedImageView.
        target.mRivCompanyLogo = Utils.castView(view, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
        msView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each of these ids must exist in the layout with a compatible type, or construction
        // throws before the activity can use the view.
        target.mEtCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
        target.mTvCompanyIndustry = Utils.findRequiredViewAsType(source, R.id.tv_company_industry, "field 'mTvCompanyIndustry'", TextView.class);
        target.mEtLegalPerson = Utils.findRequiredViewAsType(source, R.id.et_legal_person, "field 'mEtLegalPerson'", EditText.class);
        target.mEtLegalPersonPost = Utils.findRequiredViewAsType(source, R.id.et_legal_person_post, "field 'mEtLegalPersonPost'", EditText.class);
        target.mEtCompanyPhone = Utils.findRequiredViewAsType(source, R.id.et_company_phone, "field 'mEtCompanyPhone'", EditText.class);
        target.mEtCompanyEmail = Utils.findRequiredViewAsType(source, R.id.et_company_email, "field 'mEtCompanyEmail'", EditText.class);
        target.mEtCompanyWebsite = Utils.findRequiredViewAsType(source, R.id.et_company_website, "field 'mEtCompanyWebsite'", EditText.class);
        target.mTvSelectArea = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'mTvSelectArea'", TextView.class);
        target.mEtCompanyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'mEtCompanyAddress'", EditText.class);
        target.mEtCompanyIntroduction = Utils.findRequiredViewAsType(source, R.id.et_company_introduction, "field 'mEtCompanyIntroduction'", EditText.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mIvCompanyAlbum = Utils.findRequiredViewAsType(source, R.id.iv_company_album, "field 'mIvCompanyAlbum'", ImageView.class);

        // The remaining five targets are only clickable and have no field; they are kept in
        // msView2 to msView6 for unbind.
        view = Utils.findRequiredView(source, R.id.ll_company_industry, "method 'onViewClicked'");
        msView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_select_area, "method 'onViewClicked'");
        msView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_upload_product, "method 'onViewClicked'");
        msView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_company_album, "method 'onViewClicked'");
        msView5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        msView6 = view;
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
        CompanyCardEditActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after unbind; touching them
        // afterwards finds null.
        target.mRivCompanyLogo = null;
        target.mEtCompanyName = null;
        target.mTvCompanyIndustry = null;
        target.mEtLegalPerson = null;
        target.mEtLegalPersonPost = null;
        target.mEtCompanyPhone = null;
        target.mEtCompanyEmail = null;
        target.mEtCompanyWebsite = null;
        target.mTvSelectArea = null;
        target.mEtCompanyAddress = null;
        target.mEtCompanyIntroduction = null;
        target.mRecyclerview = null;
        target.mIvCompanyAlbum = null;

        // Removing each listener releases the reference it holds to the activity, and nulling the
        // field drops the view itself.
        msView.setOnClickListener(null);
        msView = null;
        msView2.setOnClickListener(null);
        msView2 = null;
        msView3.setOnClickListener(null);
        msView3 = null;
        msView4.setOnClickListener(null);
        msView4 = null;
        msView5.setOnClickListener(null);
        msView5 = null;
        msView6.setOnClickListener(null);
        msView6 = null;
    }
}
