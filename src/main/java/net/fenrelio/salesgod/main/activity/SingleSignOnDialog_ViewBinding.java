/*
 * Connects SingleSignOnDialog's report button to its onViewClicked handler and removes that
 * listener again on unbind. The one-argument constructor binds against the activity's decor view.
 */
package net.fenrelio.salesgod.main.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SingleSignOnDialog_ViewBinding implements Unbinder {
    public SingleSignOnDialog target;

    public View viewReport;

    @UiThread
    public SingleSignOnDialog_ViewBinding(SingleSignOnDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleSignOnDialog_ViewBinding(final SingleSignOnDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no report view; the text only names the handler in that error
        // message.
        view = Utils.findRequiredView(source, R.id.report, "method 'onViewClicked'");
        viewReport = view;
        // The debouncing listener drops extra clicks that arrive before the previous one is
        // handled, so backToLogin is not started twice by a fast double tap.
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
        // Bindings can be cleared only once; a second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        viewReport.setOnClickListener(null);
        viewReport = null;
    }
}
