// Stand-in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView 4.x).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 自定义布局生成后回调，供调用方找控件、设监听
 */
public interface CustomListener {

    void customLayout(View v);
}
