/*
 * Binds SettingKeywordsActivity's keyword input field and submit button from a root view, and
 * forwards submit clicks through a debouncing listener to the activity's onViewClicked. unbind
 * reverses both steps. Every lookup is required, so binding only works once the activity's layout
 * contains both ids.
 */
package net.fenrelio.salesgod.mine.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import net.fenrelio.salesgod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingKeywordsActivity_ViewBinding implements Unbinder {
    public SettingKeywordsActivity target;

    public View viewBtnSubmit;

    @UiThread
    public SettingKeywordsActivity_ViewBinding(SettingKeywordsActivity target) {
        // Uses the window's decor view as the search root, so the whole activity layout is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingKeywordsActivity_ViewBinding(final SettingKeywordsActivity target, View source) {
        this.target = target;

        View view;
        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        viewBtnSubmit = view;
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
        SettingKeywordsActivity target = this.target;
        // A second unbind call throws instead of doing nothing. Target is cleared before the
        // fields, so this check catches any repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtKeywords = null;

        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
