/*
 * ButterKnife binding for the form screen. The constructor looks up the three text fields, the
 * permission label and the permission row on the given root, and routes clicks on the permission
 * row and the submit button to onViewClicked. unbind reverses this.
 */
package net.fenrelio.salesgod.mine.activity.boundsaleperson;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddOrModifySalePersonActivity_ViewBinding implements Unbinder {
    public AddOrModifySalePersonActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    public View view;
    public View view2;

    @UiThread
    public AddOrModifySalePersonActivity_ViewBinding(AddOrModifySalePersonActivity target) {
        // Without an explicit root, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddOrModifySalePersonActivity_ViewBinding(final AddOrModifySalePersonActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or has another type.
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'mEtPosition'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mTvPersission = Utils.findRequiredViewAsType(source, R.id.tv_persission, "field 'mTvPersission'", TextView.class);
        // This local shadows the field of the same name, so the field is set explicitly through
        // this.view.
        View view;
        view = Utils.findRequiredView(source, R.id.ll_add_permission, "field 'mLlAddPermission' and method 'onViewClicked'");
        target.mLlAddPermission = Utils.castView(view, R.id.ll_add_permission, "field 'mLlAddPermission'", LinearLayout.class);
        this.view = view;
        // DebouncingOnClickListener filters out repeated clicks delivered in quick succession
        // before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
        target.onViewClicked(v);
          }

        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        this.view2 = view;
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
        AddOrModifySalePersonActivity target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mEtName = null;
        target.mEtPosition = null;
        target.mEtPhone = null;
        target.mTvPersission = null;
        target.mLlAddPermission = null;

        // Listeners are removed so the views no longer reach the activity through them.
        this.view.setOnClickListener(null);
        this.view = null;

        this.view2.setOnClickListener(null);
        this.view2 = null;
    }
}
