package com.app.bfb;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CustomActivityManager;

/**
 * Base of the app's tests. Robolectric keeps static fields between tests but makes a new
 * MainApplication for each, so the activity manager is dropped after each test and the next
 * test's MainApplication registers a fresh one. Queued main-thread work (such as ButterKnife's
 * click debounce reset, also static) runs before the test ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void resetActivityManager() {
        ShadowLooper.idleMainLooper();
        CustomActivityManager.instance = null;
    }
}
