/*
 * Connects an UpdatePhoneActivity to its layout. The constructor fills the activity's three view
 * fields and forwards clicks on the get-code and update-phone views to onViewClicked through
 * debounced listeners. unbind undoes both steps once and throws if called again.
 */
package net.fenrelio.salesgod.mine.activity.setting;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  public UpdatePhoneActivity target;

  public View viewGetCode;

  public View viewUpdatePhone;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    // The decor view is the search root, so the content view has to be set before this constructor
    // runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'mEtNewPhone'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // The get-code view is looked up once and used both as the typed field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.mcb_get_code, "field 'mMcbGetCode' and method 'onViewClicked'");
    target.mMcbGetCode = Utils.castView(view, R.id.mcb_get_code, "field 'mMcbGetCode'", ZSLMsgCodeButton.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The update button is only clicked, never stored on the activity, so only this binding holds
    // it.
    view = Utils.findRequiredView(source, R.id.btn_update_phone, "method 'onViewClicked'");
    viewUpdatePhone = view;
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
    UpdatePhoneActivity target = this.target;
    // target is copied to a local and then nulled, so a repeated unbind hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNewPhone = null;
    target.mEtCode = null;
    target.mMcbGetCode = null;

    // Removing the listeners drops each view's path back to the activity through its anonymous
    // listener.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewUpdatePhone.setOnClickListener(null);
    viewUpdatePhone = null;
  }
}
