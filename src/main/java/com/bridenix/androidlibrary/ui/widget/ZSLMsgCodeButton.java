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
     * The counting thread now running; resetButton and a new startCountdown stop it.
     */
    public Thread countdownThread;
    /**
     * The Handler is bound to the thread that creates the view, so the text and the enabled state
     * are changed there rather than on the counting thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COUNTDOWN:
                    setEnabled(false);
                    setText(countdownSeconds + "秒");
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
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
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
        // A count still running stops, so one thread counts at a time.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        setEnabled(false);
        // The first text uses parentheses; later ticks show the plain "N秒" form set by the
        // handler.
        setText("(" + countdownSeconds + "秒)");
        countdownThread = new Thread() {
            @Override
            public void run() {
                // The counter is shared with the handler and resetButton. Starting from 60, this
                // posts 60 updates about a second apart, then the finish message once it reaches
                // 0, unless it is interrupted first.
                while (countdownSeconds > 0 && !isInterrupted()) {
                    handler.sendEmptyMessage(MSG_UPDATE_COUNTDOWN);
                    if (countdownSeconds < 0) {
                        return;
                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // Stopped by resetButton or a new startCountdown.
                        return;
                    }
                    countdownSeconds--;
                }
                if (!isInterrupted()) {
                    handler.sendEmptyMessage(MSG_COUNTDOWN_FINISHED);
                }
            }
        };
        countdownThread.start();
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
