package com.bridenix.androidlibrary.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Line breaks where no character fits the usable width.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoSplitTextViewTest {

    @Test
    public void aCharacterWiderThanTheLineStandsAloneOnIt() throws InterruptedException {
        AutoSplitTextView view = new AutoSplitTextView(RuntimeEnvironment.getApplication());
        view.setText("ab");
        view.setPadding(50, 0, 50, 0);
        view.layout(0, 0, 100, 100);
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        // Measured on its own thread, so a measure that never ends fails here instead of hanging.
        Thread measure = new Thread(() -> view.measure(exactly, exactly));
        measure.setDaemon(true);
        measure.start();
        measure.join(10000);
        assertFalse("measure never finished", measure.isAlive());
        assertEquals("a\nb", view.getText().toString());
    }
}
