/*
 * Runs under Robolectric. The first test inflates the splash layout and drives the button's timer
 * with the paused main looper; the second builds the button without attributes. Both read
 * millisInFuture and countDownInterval directly.
 */
package com.bridenix.androidlibrary.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import net.fenrelio.salesgod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash screen's skip button: its length comes from the layout, it ticks and then finishes;
 * built in code it takes the default length.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownButtonTest {

    @Test
    public void countsDownFromTheLayoutAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context gets the app theme before inflating, as an activity would.
        app.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(app).inflate(R.layout.activity_splash, null);
        CountDownButton button = root.findViewById(R.id.cdb_count_down);
        assertEquals(5000, button.millisInFuture);
        assertEquals(1000, button.countDownInterval);

        // Events are recorded in order so the test can check which callback came last.
        List<String> events = new ArrayList<>();
        button.setonCountDownTimeListener(new CountDownButton.CountDownListener() {
            @Override
            public void onTick(long value) {
                events.add("tick");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onClick(View v) {
                events.add("click");
            }
        });
        button.startCountDown();
        // Advancing the main looper 5500 ms passes the 5000 ms length, so every queued tick and
        // the finish callback run within this call.
        ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);

        assertEquals("finish", events.get(events.size() - 1));
        // More than two events means at least two ticks came before the finish.
        assertEquals(true, events.size() > 2);
        // After finishing, a click still reaches the listener's onClick.
        button.performClick();
        assertEquals("click", events.get(events.size() - 1));
    }

    @Test
    public void builtInCodeItTakesTheDefaultLength() {
        CountDownButton button = new CountDownButton(RuntimeEnvironment.getApplication());
        assertEquals(5000, button.millisInFuture);
        assertEquals(1000, button.countDownInterval);
    }
}
