package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码获取按钮
 * 60秒倒计时结束后按钮文字显示重新发送并恢复可点击状态
 */

public class ZSLMsgCodeButton extends AppCompatTextView {

    public static final int MSG_UPDATE_COUNTDOWN = -9;
    public static final int MSG_COUNTDOWN_FINISHED = -8;
    public int countdownSeconds = 60;
    /**
     * The Handler is bound to the thread that creates the view, so the count and the text change
     * there, one tick a second.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COUNTDOWN:
                    setText(countdownSeconds + "秒");
                    // Starting from 60, this shows 60 down to 1 about a second apart, then the
                    // finish message follows once the count reaches 0.
                    countdownSeconds--;
                    sendEmptyMessageDelayed(countdownSeconds > 0 ? MSG_UPDATE_COUNTDOWN : MSG_COUNTDOWN_FINISHED, 1000);
                    break;
                case MSG_COUNTDOWN_FINISHED:
                    setText("重新发送");
                    setEnabled(true);
                    // Back to 60 so the next startCountdown runs a full count.
                    countdownSeconds = 60;
                    break;
            }
        }
    };

    /**
     * 重置按钮可用
     */
    public void resetButton() {
        handler.removeMessages(MSG_UPDATE_COUNTDOWN);
        handler.removeMessages(MSG_COUNTDOWN_FINISHED);
        setEnabled(true);
        setText("重新发送");
        setEnabled(true);
        countdownSeconds = 60;
    }

    /**
     * 开始60秒倒计时
     */
    public void startCountdown() {
        setEnabled(false);
        // The first text uses parentheses; later ticks show the plain "N秒" form set by the
        // handler.
        setText("(" + countdownSeconds + "秒)");
        // A count still running stops, so only one counts down at a time.
        handler.removeMessages(MSG_UPDATE_COUNTDOWN);
        handler.sendEmptyMessage(MSG_UPDATE_COUNTDOWN);
    }

    public ZSLMsgCodeButton(Context context) {
        super(context);
    }

    public ZSLMsgCodeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSLMsgCodeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
