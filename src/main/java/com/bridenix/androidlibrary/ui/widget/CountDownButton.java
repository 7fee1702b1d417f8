/*
 * Button that forwards clicks to a CountDownListener and, when startCountDown is called, runs a
 * CountDownTimer whose ticks and finish go to the same listener. Durations come from the XML
 * attributes in seconds or from the setters in milliseconds. The timer is built from them once, on
 * the first start.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.bridenix.androidlibrary.R;

/**
 * 带计时器的按钮
 */
@SuppressLint("AppCompatCustomView")
public class CountDownButton extends Button {

    /**  CountTimer 计时器*/
    public CountTimer  timer;
    /** 间隔时间  */
    public long  countDownInterval;
    /** 总计时时长 */
    public long  millisInFuture;

    public CountDownButton(Context context) {
        // Each constructor ends in the three-argument one, so initAttributes runs however the view
        // is created.
        this(context, null);
    }
    /**
     * 开始计时
     */
    public void startCountDown() {
        // The timer is created only once, so setMillisInFuture or setCountDownInterval called
        // after the first start do not reach it.
        if (timer == null) {
            timer = new CountTimer(millisInFuture, countDownInterval);
        }
        timer.start();
    }
    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    /**
     * 控件属性的初始化工作
     * @param context
     * @param attrs
     *  设置自定义属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);

        // Attributes are whole seconds converted to milliseconds, defaulting to a 1 second
        // interval and 5 seconds in total; e.g. a value of 60 gives 60000.
        countDownInterval = a.getInteger(R.styleable.CountDownButton_countDownInterval, 1) * 1000;
        millisInFuture = a.getInteger(R.styleable.CountDownButton_millisInFuture, 5) * 1000;
        a.recycle();

        //设置点击按钮事件监听
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (countDownListener != null) {
                    countDownListener.onClick(v);
                }
            }
        });
    }
    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
    /**
     * 取消计时
     */
    public void cancelCountDown() {
        // Before the first start there is no timer and this does nothing.
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * setInterval 设置间隔时间
     * @param countDownInterval
     *  The interval in milliseconds between {@link android.os.CountDownTimer#onTick(long)} callbacks.
     */
    public void setCountDownInterval(long countDownInterval) {
        // Unlike the XML attribute, no seconds conversion is applied here.
        this.countDownInterval = countDownInterval;
    }
    /**
     * setMillisInFuture 设置总的计时间隔
     * @param millisInFuture
     *  The number of millis in the future from the call
     *   {@link android.os.CountDownTimer#start()} until the countdown is done and {@link android.os.CountDownTimer#onFinish()} is called.
     */
    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    //定义各个监听
    public CountDownListener  countDownListener;
    public void setonCountDownTimeListener(CountDownListener listener) {
        countDownListener = listener;
    }
    public interface CountDownListener {
        void onTick(long value);
        void onFinish();
        void onClick(View v);
    }
    /**
     * As an inner class it reads countDownListener at each callback, so a listener set after
     * starting still receives ticks and finish.
     */
    public class CountTimer extends CountDownTimer {
        public static final String TAG = "MyCount";

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (countDownListener != null) {
                countDownListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countDownListener != null) {
                countDownListener.onTick(millisUntilFinished);
            }
        }
    }
}
