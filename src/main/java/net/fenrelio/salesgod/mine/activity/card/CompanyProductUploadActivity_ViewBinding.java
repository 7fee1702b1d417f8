/*
 * Connects CompanyProductUploadActivity's annotated fields and its click handler to views in the
 * activity's layout. unbind later undoes every connection.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CompanyProductUploadActivity_ViewBinding implements Unbinder {
  private CompanyProductUploadActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; submitButtonView below serves the
   * same purpose.
   */
  private View rivProductImageView;

  private View submitButtonView;

  /**
   * Uses the activity window's decor view as the root under which all views are looked up.
   */
  @UiThread
  public CompanyProductUploadActivity_ViewBinding(CompanyProductUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyProductUploadActivity_ViewBinding(final CompanyProductUploadActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup: a layout without this id fails here with the quoted description, rather
    // than later through a null field.
    view = Utils.findRequiredView(source, R.id.riv_product_image, "field 'mRivProductImage' and method 'onViewClicked'");
    target.mRivProductImage = Utils.castView(view, R.id.riv_product_image, "field 'mRivProductImage'", RoundedImageView.class);
    rivProductImageView = view;
    // Both clickable views route to the same onViewClicked, which tells them apart by view id. The
    // debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEtProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'mEtProductName'", EditText.class);
    target.mRgRecommend = Utils.findRequiredViewAsType(source, R.id.rg_recommend, "field 'mRgRecommend'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    submitButtonView = view;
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
    CompanyProductUploadActivity target = this.target;
    // Calling unbind twice is an error. Clearing target first is what lets a second call be
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivProductImage = null;
    target.mEtProductName = null;
    target.mRgRecommend = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    rivProductImageView.setOnClickListener(null);
    rivProductImageView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
