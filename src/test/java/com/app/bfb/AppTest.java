package com.app.bfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.app.bfb.backend.BackendStandIn;

import cn.smssdk.SMSSDK;
import io.objectbox.BoxStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.CustomActivityManager;

/**
 * Base of the app's tests: each runs against its own backend stand-in, started with the default
 * data that the test may change. Robolectric keeps static fields between tests but makes a new
 * MainApplication for each, so the activity manager is dropped after each test and the next
 * test's MainApplication registers a fresh one; the EventBus, with the screens it holds, is
 * dropped too. Queued main-thread work (such as ButterKnife's click debounce reset, also static)
 * runs before the test ends.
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
        // Runs queued main-thread work first, while this test's objects are still in place.
        ShadowLooper.idleMainLooper();
        CustomActivityManager.instance = null;
        // defaultInstance is EventBus's private static singleton. Nulling it makes getDefault()
        // build a new bus without this test's subscribers.
        Field eventBus = EventBus.class.getDeclaredField("defaultInstance");
        eventBus.setAccessible(true);
        eventBus.set(null, null);
        // The ObjectBox store (opened where its library loads) was opened in this test's files:
        // closed, so that the next test's paths and cached user data start empty.
        Field store = ApiClient.class.getDeclaredField("boxStore");
        store.setAccessible(true);
        // getInstance() is static, so the client and its store field outlive the test.
        BoxStore open = (BoxStore) store.get(ApiClient.getInstance());
        if (open != null) {
            open.close();
            store.set(ApiClient.getInstance(), null);
        }
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as answers arrive from other threads. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of 10 ms, about 20 s, before the wait fails.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the action with the backend out of reach, until a toast tells of the failure. */
    protected static void unreachable(Runnable action) throws InterruptedException {
        String address = AppPrefs.getTestIpValue();
        // A loopback address on port 1, where requests are expected to fail.
        AppPrefs.setTestIp("127.0.0.1:1");
        // Counted before the action, so that only a new toast ends the wait.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        AppPrefs.setTestIp(address);
    }

    /** The text of the latest toast, which ToastHelper shows in its own layout. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // ToastHelper's toasts carry only a custom view, so the text is read from its tv_msg.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** Clicks the view once main-thread work, such as ButterKnife's click debounce reset, has run. */
    protected static void click(View view) {
        // Idling first resets a debounce that would otherwise swallow a click coming soon after
        // the last one.
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    /** The next activity that this one starts, waiting for answers that start it. */
    protected static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Keeps the first intent in next[0], because getNextStartedActivity removes it from the
        // queue.
        idleUntil(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Installs an outside app with a launcher entry, and a handler of its link scheme if given. */
    protected static void installApp(String packageName, String scheme) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter lets a launch intent for the package resolve.
        pm.addIntentFilterForActivity(component, launcher);
        if (scheme != null) {
            IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
            view.addCategory(Intent.CATEGORY_DEFAULT);
            view.addDataScheme(scheme);
            pm.addIntentFilterForActivity(component, view);
        }
    }

    /** The SMS SDK stand-in keeps its handlers in a static list; the screens of a test never stop to take theirs out. */
    @After
    public void dropSmsHandlers() throws Exception {
        Field handlers = SMSSDK.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
    }

    /** The file provider keeps the folders it serves in a static cache; each test's app has its own. */
    @After
    public void dropFileProviderPaths() throws Exception {
        // sCache is FileProvider's private static map. Clearing it makes the next test's app build
        // its own paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
