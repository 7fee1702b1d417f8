package net.fenrelio.salesgod.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bridenix.androidlibrary.ui.fragment.BaseLazyFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: binds the view with ButterKnife for the subclass's initView, and runs
 * initListener once the view is set up.
 */
public abstract class AppBaseDialogFragment extends BaseLazyFragment {

    public Unbinder unbinder;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
