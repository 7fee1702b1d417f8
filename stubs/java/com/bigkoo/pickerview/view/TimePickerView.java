// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView 4.x): a year/month picker in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import net.fenrelio.salesgod.R;

import java.util.Calendar;

/**
 * 时间选择器：在对话框中显示自定义布局，年、月在 setRangDate 的范围内选择。
 */
public class TimePickerView {

    public TimePickerBuilder builder;
    public Dialog dialog;
    public NumberPicker yearPicker;
    public NumberPicker monthPicker;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        View view = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null);
        yearPicker = view.findViewById(R.id.year);
        monthPicker = view.findViewById(R.id.month);
        yearPicker.setVisibility(builder.type[0] ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(builder.type[1] ? View.VISIBLE : View.GONE);
        float textSize = builder.contentTextSize * builder.context.getResources().getDisplayMetrics().density;
        yearPicker.setTextSize(textSize);
        monthPicker.setTextSize(textSize);
        yearPicker.setFormatter(value -> value + builder.labelYear);
        monthPicker.setFormatter(value -> value + builder.labelMonth);
        yearPicker.setWrapSelectorWheel(builder.cyclic);
        // Start, end and initial dates must be set, or this throws. The library falls back to a
        // default year range and to the current time.
        yearPicker.setMinValue(builder.startDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(builder.endDate.get(Calendar.YEAR));
        yearPicker.setValue(builder.date.get(Calendar.YEAR));
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMonthRange());
        updateMonthRange();
        monthPicker.setValue(builder.date.get(Calendar.MONTH) + 1);
        builder.customListener.customLayout(view);
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
    }

    /**
     * 首年从起始月开始，末年到终止月为止
     */
    private void updateMonthRange() {
        int year = yearPicker.getValue();
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(year == builder.startDate.get(Calendar.YEAR) ? builder.startDate.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(year == builder.endDate.get(Calendar.YEAR) ? builder.endDate.get(Calendar.MONTH) + 1 : 12);
        monthPicker.setWrapSelectorWheel(builder.cyclic);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 把选中的年月（该月 1 日 0 点）交给 OnTimeSelectListener
     */
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // The view passed is always null here. The library passes the view given to show(View), if
        // any.
        builder.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }
}
