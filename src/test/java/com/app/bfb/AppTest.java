package com.app.bfb;

import com.app.bfb.backend.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.widget.Toast;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import unnamed.CustomActivityManager;

/**
 * Base of the app's tests: each runs against its own backend stand-in, started with the default
 * data that the test may change. Robolectric keeps static fields between tests but makes a new
 * MainApplication for each, so the activity manager is dropped after each test and the next
 * test's MainApplication registers a fresh one. Queued main-thread work (such as ButterKnife's
 * click debounce reset, also static) runs before the test ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start(BackendStandIn.defaultData());
    }

    @After
    public void resetActivityManager() throws Exception {
        ShadowLooper.idleMainLooper();
        CustomActivityManager.instance = null;
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The text of the latest toast, which ToastHelper shows in its own layout. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }
}
