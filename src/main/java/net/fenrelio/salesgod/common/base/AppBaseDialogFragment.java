package net.fenrelio.salesgod.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bridenix.androidlibrary.ui.fragment.BaseLazyFragment;

import butterknife.ButterKnife;

/**
 * Base of the app's dialogs: binds the view with ButterKnife for the subclass's initView, and runs
 * initListener once the view is set up. The views stay bound after the dialog closes: the dialogs'
 * requests are bound to the activity's lifecycle, so an answer may still arrive and write to them.
 */
public abstract class AppBaseDialogFragment extends BaseLazyFragment {

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    public void initListener() {
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
