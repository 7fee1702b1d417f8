// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView 4.x).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 选中时间回调（由 TimePickerView.returnData 触发）
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
