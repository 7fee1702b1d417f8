/*
 * Connects MemberUpgradeActivity's list field and upgrade button to views found under a root view,
 * and undoes that in unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup fails if its id is missing, and unbind may run once, since a second call
 * throws.
 */
package net.fenrelio.salesgod.mine.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.fenrelio.salesgod.R;

/**
 * Binds the package list of MemberUpgradeActivity and routes btn_upgrade to onViewClicked.
 */
public class MemberUpgradeActivity_ViewBinding implements Unbinder {
    public MemberUpgradeActivity target;

    /**
     * Kept only so unbind can remove the click listener set below, because the activity has no
     * field for this button.
     */
    public View viewBtnUpgrade;

    @UiThread
    public MemberUpgradeActivity_ViewBinding(MemberUpgradeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberUpgradeActivity_ViewBinding(final MemberUpgradeActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_upgrade, "method 'onViewClicked'");
        viewBtnUpgrade = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap reaches onViewClicked once.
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
        MemberUpgradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        viewBtnUpgrade.setOnClickListener(null);
        viewBtnUpgrade = null;
    }
}
