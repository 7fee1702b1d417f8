// Stand-in for com.hjq.toast.ToastUtils (ToastUtils library): the members the app calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司工具类：先在 Application 中 init，之后在任意线程 show。
 */
public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    /**
     * 初始化，在 Application.onCreate 中调用
     */
    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * 显示吐司（非主线程时切到主线程）
     */
    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }
}
