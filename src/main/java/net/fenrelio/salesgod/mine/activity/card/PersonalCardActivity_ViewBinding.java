/*
 * Binds the personal card screen's views to the activity's fields and sends share-button clicks to
 * its onViewClicked handler, then undoes both in unbind. The one-argument constructor searches the
 * window's decor view, so it must run after the activity's content view is set; the two-argument
 * form accepts any root view. Every lookup is required, so a missing id or a view of the wrong
 * type throws during construction. unbind clears the activity's fields and the click listener, and
 * it may run only once.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @说明 个人名片
 */
public class PersonalCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public PersonalCardActivity target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  public View btnShare;

  @UiThread
  public PersonalCardActivity_ViewBinding(PersonalCardActivity target) {
    // The decor view is the search root, so the layout must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCardActivity_ViewBinding(final PersonalCardActivity target, View source) {
    this.target = target;

    target.mRivMemberHeader = Utils.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
    target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
    target.mTvMemberPost = Utils.findRequiredViewAsType(source, R.id.tv_member_post, "field 'mTvMemberPost'", TextView.class);
    target.mTvSubContent = Utils.findRequiredViewAsType(source, R.id.tv_sub_content, "field 'mTvSubContent'", TextView.class);
    target.mTvPersonalCompany = Utils.findRequiredViewAsType(source, R.id.tv_personal_company, "field 'mTvPersonalCompany'", TextView.class);
    target.mLlPersonalCompany = Utils.findRequiredViewAsType(source, R.id.ll_personal_company, "field 'mLlPersonalCompany'", LinearLayout.class);
    target.mTvPersonalEmail = Utils.findRequiredViewAsType(source, R.id.tv_personal_email, "field 'mTvPersonalEmail'", TextView.class);
    target.mLlPersonalEmail = Utils.findRequiredViewAsType(source, R.id.ll_personal_email, "field 'mLlPersonalEmail'", LinearLayout.class);
    target.mTvPersonalAddress = Utils.findRequiredViewAsType(source, R.id.tv_personal_address, "field 'mTvPersonalAddress'", TextView.class);
    target.mLlPersonalAddress = Utils.findRequiredViewAsType(source, R.id.ll_personal_address, "field 'mLlPersonalAddress'", LinearLayout.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    View view;
    // The description string is used only in the exception message thrown when the view is absent.
    btnShare = view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    // The debouncing listener filters rapid repeat taps, so one burst of taps does not start
    // several shares.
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
    PersonalCardActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivMemberHeader = null;
    target.mTvMemberName = null;
    target.mTvMemberPost = null;
    target.mTvSubContent = null;
    target.mTvPersonalCompany = null;
    target.mLlPersonalCompany = null;
    target.mTvPersonalEmail = null;
    target.mLlPersonalEmail = null;
    target.mTvPersonalAddress = null;
    target.mLlPersonalAddress = null;
    target.mIvQrCode = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnShare.setOnClickListener(null);
    btnShare = null;
  }
}
