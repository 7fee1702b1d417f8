/*
 * Builds two SyncHorizontalScrollViews, each 100 px wide over 1000 px of content, and pairs the
 * first with the second. It then scrolls the first and checks both its own OnScrollChangeListener
 * and the second view's scroll position.
 */
package com.bridenix.androidlibrary.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A scroll reaches the view's own scroll listener as well as the paired view.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncHorizontalScrollViewTest {

    @Test
    public void aScrollReachesItsListenerAndItsPair() {
        Application app = RuntimeEnvironment.getApplication();
        SyncHorizontalScrollView[] views = {new SyncHorizontalScrollView(app), new SyncHorizontalScrollView(app)};
        // Each view is measured and laid out so it has room to scroll, up to 900 px (1000 content
        // − 100 viewport). HorizontalScrollView clamps scrollTo by its child's width, so without
        // layout the scroll would stay at 0.
        for (SyncHorizontalScrollView view : views) {
            View content = new View(app);
            content.setMinimumWidth(1000);
            view.addView(content);
            view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 100, 100);
        }
        // Pairing is set only from views[0] to views[1], and only that direction is exercised.
        views[0].setOtherHsv(views[1]);
        // Starts at −1 so a listener that never fires is told apart from a scroll to 0; the array
        // lets the lambda write it.
        int[] seen = {-1};
        views[0].setOnScrollChangeListener((v, x, y, oldX, oldY) -> seen[0] = x);
        views[0].scrollTo(50, 0);
        assertEquals(50, seen[0]);
        assertEquals(50, views[1].getScrollX());
    }
}
