/*
 * Robolectric check that setCornerRadii, called on an already built view, rewrites the radii array
 * the view keeps, so the constructor's values no longer apply.
 */
package com.bridenix.androidlibrary.ui.widget;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Corner radii set after construction reach the clip that onDraw uses.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundedImageViewTest {

    @Test
    public void newCornerRadiiReachTheClip() {
        RoundedImageView view = new RoundedImageView(RuntimeEnvironment.getApplication());
        view.setCornerRadii(1, 2, 3, 4);
        // Each corner becomes an x/y pair, and the arguments 1, 2, 3, 4 come back ordered 1, 2, 4,
        // 3, so the third and fourth swap places. The values must match exactly, with a delta of
        // 0.
        assertArrayEquals(new float[]{1, 1, 2, 2, 4, 4, 3, 3}, view.radii, 0);
    }
}
