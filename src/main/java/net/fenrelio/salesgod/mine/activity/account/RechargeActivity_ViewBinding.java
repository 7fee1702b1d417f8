/*
 * Binds RechargeActivity's root view, member header, name, phone and balance views, plus the
 * preset amount, custom amount field and recharge button, from a root view. The preset and custom
 * views are both fields and click targets. They and the recharge button all forward clicks to
 * onViewClicked, which separates them by id. unbind clears every field, detaches each listener,
 * and throws if called again.
 */
package net.fenrelio.salesgod.mine.activity.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bridenix.androidlibrary.ui.widget.LQREditText;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RechargeActivity_ViewBinding implements Unbinder {
    public RechargeActivity target;

    public View viewTvRecharge100;
    public View viewEtRechargeCustom;
    public View viewBtnRecharge;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Searches from the window's decor view, covering the activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // mRootView is a plain View, so no type check or cast is needed.
        target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        target.mRivMemberHeader = Utils.findRequiredViewAsType(source, R.id.riv_member_header, "field 'mRivMemberHeader'", RoundedImageView.class);
        target.mTvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mTvMemberName'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        // A view that is both a field and a click target is looked up once and then cast, so the
        // field and the listener share the same instance. The description names both uses for the
        // error message.
        view = Utils.findRequiredView(source, R.id.tv_recharge_100, "field 'mTvRecharge100' and method 'onViewClicked'");
        target.mTvRecharge100 = Utils.castView(view, R.id.tv_recharge_100, "field 'mTvRecharge100'", TextView.class);
        viewTvRecharge100 = view;
        // The debouncing listener filters rapid repeated clicks before forwarding them to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_recharge_custom, "field 'mEtRechargeCustom' and method 'onViewClicked'");
        target.mEtRechargeCustom = Utils.castView(view, R.id.et_recharge_custom, "field 'mEtRechargeCustom'", LQREditText.class);
        viewEtRechargeCustom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The recharge button is only a click target, so it is kept solely in viewBtnRecharge for
        // unbind.
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
        viewBtnRecharge = view;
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
        RechargeActivity target = this.target;
        // Clearing target before the views makes a second unbind call hit this check and throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mRivMemberHeader = null;
        target.mTvMemberName = null;
        target.mTvPhone = null;
        target.mTvBalance = null;
        target.mTvRecharge100 = null;
        target.mEtRechargeCustom = null;

        // Listener-holding views are tracked here, not on the activity, so their listeners are
        // detached through these fields.
        viewTvRecharge100.setOnClickListener(null);
        viewTvRecharge100 = null;
        viewEtRechargeCustom.setOnClickListener(null);
        viewEtRechargeCustom = null;
        viewBtnRecharge.setOnClickListener(null);
        viewBtnRecharge = null;
    }
}
