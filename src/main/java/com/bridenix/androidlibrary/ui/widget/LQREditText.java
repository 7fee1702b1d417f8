/*
 * An EditText subclass with no behaviour of its own: both constructors only pass through to
 * AppCompatEditText, so it can be declared in code or in layouts.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框
 */
public class LQREditText extends AppCompatEditText {

    public LQREditText(Context context) {
        super(context);
    }

    public LQREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
