/*
 * Connects a MineFragment to its inflated layout: the constructor finds each required view by id,
 * stores it in the matching fragment field and sends taps on the personal and company cards to
 * onViewClicked through debouncing listeners. unbind reverses this by nulling every bound field
 * and detaching the two card listeners, and it may run only once per binding.
 */
package net.fenrelio.salesgod.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  public MineFragment target;

  /**
   * Personal card view, kept so unbind can remove its click listener.
   */
  public View view2131296657;

  /**
   * Company card view, kept for the same reason.
   */
  public View view2131296642;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong view
   * type, so the layout must contain every one of these ids; each description string names the
   * field in that error.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = Utils.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
    target.mRivMemberHeader = Utils.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mTvMemberPost = Utils.findRequiredViewAsType(source, R.id.tv_member_post, "field 'mTvMemberPost'", TextView.class);
    target.mIvMemberVip = Utils.findRequiredViewAsType(source, R.id.iv_member_vip, "field 'mIvMemberVip'", ImageView.class);
    target.mTvMemberVip = Utils.findRequiredViewAsType(source, R.id.tv_member_vip, "field 'mTvMemberVip'", TextView.class);
    target.mTvVipExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_expire_time, "field 'mTvVipExpireTime'", TextView.class);
    // The card is looked up once and used twice: it is cast into the field and given the listener
    // that forwards taps to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_person_card, "field 'mLlPersonCard' and method 'onViewClicked'");
    target.mLlPersonCard = Utils.castView(view, R.id.ll_person_card, "field 'mLlPersonCard'", ConstraintLayout.class);
    view2131296657 = view;
    // DebouncingOnClickListener ignores a quick repeat tap until the main thread has processed the
    // first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.riv_company_logo, "field 'mRivCompanyLogo'", RoundedImageView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mIvCompanyVip = Utils.findRequiredViewAsType(source, R.id.iv_company_vip, "field 'mIvCompanyVip'", ImageView.class);
    target.mTvCompanyVip = Utils.findRequiredViewAsType(source, R.id.tv_company_vip, "field 'mTvCompanyVip'", TextView.class);
    target.mTvCompanyVipExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_company_vip_expire_time, "field 'mTvCompanyVipExpireTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_company_card, "field 'mLlCompanyCard' and method 'onViewClicked'");
    target.mLlCompanyCard = Utils.castView(view, R.id.ll_company_card, "field 'mLlCompanyCard'", ConstraintLayout.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Throws IllegalStateException when target is already null, so a second call fails instead of
   * touching a fragment that was already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mRivMemberHeader = null;
    target.mTvMemberName = null;
    target.mTvMemberPost = null;
    target.mIvMemberVip = null;
    target.mTvMemberVip = null;
    target.mTvVipExpireTime = null;
    target.mLlPersonCard = null;
    target.mRivCompanyLogo = null;
    target.mTvCompanyName = null;
    target.mIvCompanyVip = null;
    target.mTvCompanyVip = null;
    target.mTvCompanyVipExpireTime = null;
    target.mLlCompanyCard = null;
    target.mRecyclerview = null;
    target.mSmartRefreshLayout = null;

    // The listeners capture the fragment, so detaching them drops that reference before the views
    // themselves are forgotten.
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
  }
}
