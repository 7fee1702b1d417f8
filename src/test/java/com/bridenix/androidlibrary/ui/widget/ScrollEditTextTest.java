/*
 * Checks two things on one ScrollEditText. First, the action set through setImeOptions survives
 * onCreateInputConnection. Second, after an exact 300×200 measure, maxScrollY equals how far the
 * text layout plus padding exceeds the 200 px height.
 */
package com.bridenix.androidlibrary.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard's action the field was given, and the scroll range from the measured height.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollEditTextTest {

    @Test
    public void keepsItsActionAndMeasuresItsScrollRange() {
        ScrollEditText edit = new ScrollEditText(RuntimeEnvironment.getApplication());
        edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        EditorInfo info = new EditorInfo();
        edit.onCreateInputConnection(info);
        // Only the action bits are compared, so other flags the view adds to imeOptions cannot
        // fail the test.
        assertEquals(EditorInfo.IME_ACTION_NEXT, info.imeOptions & EditorInfo.IME_MASK_ACTION);

        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Expected range is layout height + top padding + bottom padding − 200. For example, a 150
        // px layout with 10 px padding on each side gives −30, so short text expects a negative
        // value here, not zero.
        assertEquals(edit.getLayout().getHeight() + edit.getTotalPaddingTop() + edit.getTotalPaddingBottom() - 200,
                edit.maxScrollY);
    }
}
