package net.fenrelio.salesgod.common.base;

import android.os.Bundle;
import android.view.View;

import com.bridenix.androidlibrary.ui.fragment.BaseLazyFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.ImageLoader;

/**
 * Base of the app's pages: binds the view with ButterKnife before the subclass's initView goes on.
 */
public abstract class AppBaseFragment extends BaseLazyFragment {

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Unbinder unbinder;

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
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
