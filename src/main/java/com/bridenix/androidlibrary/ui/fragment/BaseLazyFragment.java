/*
 * Base DialogFragment that defers a one-time lazyLoad until its view exists and it is visible to
 * the user, then reports later visibility through onVisibilityChanged. onCreateView inflates the
 * layout from getLayoutId and stores the activity. onViewCreated calls initView and onReady, and
 * setUserVisibleHint tracks visibility. Whichever of view creation or visibility comes second
 * triggers lazyLoad. It also wraps activity navigation with a fixed transition and shows itself
 * through a transaction that tolerates state loss.
 */
package com.bridenix.androidlibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bridenix.androidlibrary.R;

import java.lang.reflect.Field;

/**
 * 基类Fragment
 */
public abstract class BaseLazyFragment extends DialogFragment {

    public Activity activity;

    //第一次加载数据
    public boolean firstLoad = true;
    /**
     * Set in onCreateView and never reset, so after the first view creation only visibility gates
     * lazyLoad.
     */
    public boolean viewCreated = false;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean userVisible = false;
    /**
     * 跳转到指定Activity界面
     *
     * @param cls
     *         指定的Activity字节码
     */
    public void navigateTo(@NonNull Class<?> cls) {
        // activity is set only in onCreateView, so each navigation method needs the view to have
        // been created first.
        startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
    }

    /**
     * 加载布局
     */
    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        viewCreated = true;
        int layoutId = getLayoutId();
        // A layout id of 0 falls back to the DialogFragment default view.
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * 获取布局Resource-ID
     */
    public abstract int getLayoutId();

    /**
     * 在该方式中初始化Widget
     * @param view
     *  获取子布局
     * @param savedInstanceState
     *  保留的实例状态
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);

        // Covers the order where visibility arrived first: the hint set userVisible before the
        // view existed, so loading happens here, before onReady.
        if (firstLoad && viewCreated && userVisible) {
            lazyLoad();
            firstLoad = false;
        }
        onReady();
    }

    //lazyLoad implement..
    public void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;

        // Covers the order where the view exists first; once firstLoad is cleared, each later
        // visible hint calls onVisibilityChanged(true) instead, and a hidden hint calls nothing.
        if (isVisibleToUser && viewCreated) {
            if (firstLoad) {
                lazyLoad();
                firstLoad = false;
            } else {
                onVisibilityChanged(true);
            }
        }
    }
    public void onVisibilityChanged(boolean visible) {

    }

    public void onReady() {

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // The two flags are looked up on the DialogFragment class because they are private
            // fields declared there; if reflection fails the stack trace is printed and the add
            // still proceeds.
            Class dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            // 重置两个boolean值
            Field dismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);

            Field shownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host's state has been
        // saved.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 跳转到指定Activity界面
     *
     * @param cls
     *         指定Activity字节码
     * @param bundle
     *         意图中传递值
     */
    public void navigateWithExtras(@Nullable Bundle bundle, @NonNull Class<?> cls) {
        final Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        activity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
    }

    /**
     * 跳转到指定Activity界面
     *
     * @param cls
     *         指定Activity字节码
     * @param requestCode
     *         请求码
     */
    public void navigateForResult(@NonNull Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(activity, cls), requestCode);
        activity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
    }

    /**
     * 跳转到指定Activity界面
     *
     * @param bundle
     *         意图中传递值
     * @param cls
     *         指定Activity字节码
     * @param requestCode
     *         请求码
     */
    public void navigateForResultWithExtras(Bundle bundle, @NonNull Class<?> cls, int requestCode) {
        final Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
    }

}
