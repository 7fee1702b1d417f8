/*
 * Measures one StepView twice at an exact 300 px width. The first pass uses an AT_MOST 1000 px
 * height to learn the height it draws. The second uses an UNSPECIFIED height, as a scrolling
 * parent gives, and must produce the same result.
 */
package com.bridenix.androidlibrary.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inside a scrolling parent, which offers no height, the view still takes the height it draws.
 */
@RunWith(RobolectricTestRunner.class)
public class StepViewTest {

    @Test
    public void anUnboundedHeightGivesTheDrawnHeight() {
        StepView view = new StepView(RuntimeEnvironment.getApplication(), null);
        int width = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // The first result is saved before remeasuring, because getMeasuredHeight only holds the
        // latest pass.
        int drawn = view.getMeasuredHeight();
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A zero height would make the equality pass trivially, so the drawn height must also be
        // positive.
        assertTrue(drawn > 0);
        assertEquals(drawn, view.getMeasuredHeight());
    }
}
