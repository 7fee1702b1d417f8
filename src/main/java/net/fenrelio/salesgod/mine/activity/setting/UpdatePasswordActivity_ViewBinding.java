/*
 * Connects an UpdatePasswordActivity to its layout. The constructor writes seven views into the
 * activity's fields, checking each type, and attaches debounced click listeners that forward the
 * get-code and submit views to onViewClicked. The two clickable views are kept here so unbind can
 * remove their listeners. unbind then nulls every activity field it set and refuses to run twice.
 */
package net.fenrelio.salesgod.mine.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  public UpdatePasswordActivity target;

  public View viewGetCode;

  public View viewSubmit;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Searches from the decor view, so the content view must already be set, or the first required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. It throws with the quoted description
    // if the id is missing or the view is not of the named class.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mcb_get_code, "field 'mMcbGetCode' and method 'onViewClicked'");
    // The get-code view needs both a field and a listener, so it is found once and then cast,
    // rather than looked up twice.
    target.mMcbGetCode = Utils.castView(view, R.id.mcb_get_code, "field 'mMcbGetCode'", ZSLMsgCodeButton.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtPasswordFirst = Utils.findRequiredViewAsType(source, R.id.et_password_first, "field 'mEtPasswordFirst'", EditText.class);
    target.mCbShowPasswordFirst = Utils.findRequiredViewAsType(source, R.id.cb_show_password_first, "field 'mCbShowPasswordFirst'", CheckBox.class);
    target.mEtPasswordSecond = Utils.findRequiredViewAsType(source, R.id.et_password_second, "field 'mEtPasswordSecond'", EditText.class);
    target.mCbShowPasswordSecond = Utils.findRequiredViewAsType(source, R.id.cb_show_password_second, "field 'mCbShowPasswordSecond'", CheckBox.class);
    // Submit is only clicked, never stored in the activity, so it has no field there and is held
    // only in viewSubmit.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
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
    UpdatePasswordActivity target = this.target;
    // The local copy lets this.target be nulled before the fields are cleared. A second call then
    // sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtCode = null;
    target.mMcbGetCode = null;
    target.mEtPasswordFirst = null;
    target.mCbShowPasswordFirst = null;
    target.mEtPasswordSecond = null;
    target.mCbShowPasswordSecond = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
