/*
 * Binds the card edit screen's avatar image and three text fields to the activity, and sends
 * clicks on the avatar and on the save button to its shared onClick, which branches on the view
 * id. The avatar view is looked up once and is used both as a field and as a click target. unbind
 * nulls the fields, removes both listeners and throws if it is called a second time.
 */
package net.fenrelio.salesgod.mine.activity.card;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * @说明 个人名片编辑
 */
public class PersonalCardEditActivity_ViewBinding implements Unbinder {
  public PersonalCardEditActivity target;

  /**
   * Both views are held only so unbind can remove their click listeners.
   */
  public View rivHeadView;
  public View btnSaveView;

  @UiThread
  public PersonalCardEditActivity_ViewBinding(PersonalCardEditActivity target) {
    // Views are looked up in the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCardEditActivity_ViewBinding(final PersonalCardEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.riv_personal_head, "field 'mRivPersonalHead' and method 'onClick'");
    // castView checks the type of the view that was already found instead of searching a second
    // time.
    target.mRivPersonalHead = Utils.castView(view, R.id.riv_personal_head, "field 'mRivPersonalHead'", RoundedImageView.class);
    rivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPersonalName = Utils.findRequiredViewAsType(source, R.id.et_personal_name, "field 'mEtPersonalName'", EditText.class);
    target.mEtSalePersonPhone = Utils.findRequiredViewAsType(source, R.id.et_sale_person_phone, "field 'mEtSalePersonPhone'", EditText.class);
    target.mEtSalePersonPosition = Utils.findRequiredViewAsType(source, R.id.et_sale_person_position, "field 'mEtSalePersonPosition'", EditText.class);
    // The same local variable is reused for the save button, and btnSaveView keeps the view for
    // unbind.
    btnSaveView = view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCardEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivPersonalHead = null;
    target.mEtPersonalName = null;
    target.mEtSalePersonPhone = null;
    target.mEtSalePersonPosition = null;

    // Removing the listeners drops their references to the activity.
    rivHeadView.setOnClickListener(null);
    rivHeadView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
