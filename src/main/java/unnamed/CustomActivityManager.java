/*
 * Tracks live activities in creation order through application lifecycle callbacks and gives each
 * BaseActivity an ActivityResultLauncher, stored under a key that is also written into the
 * activity's intent. launchForResult looks up a launcher by that key and keeps one pending
 * listener, which the next result receives and then clears. init must run before getInstance is
 * used. Destroyed activities are dropped from both the list and the launcher map.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.start_up.activity.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomActivityManager implements Application.ActivityLifecycleCallbacks {

    public static CustomActivityManager instance;
    /**
     * Ordered by creation, so the last element is treated as the top activity.
     */
    private List<Activity> activityStack = new ArrayList<>();
    private final Map<String, ActivityResultLauncher<Intent>> resultLaunchers = new HashMap<>();
    /**
     * Only one listener waits at a time: a second launchForResult before the first result arrives
     * replaces it.
     */
    private ActivityResultListener pendingResultListener;

    public static void init(Application application) {
        // Later calls return without registering the callbacks a second time.
        if (instance == null) {
            instance = new CustomActivityManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static CustomActivityManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CustomActivityManager is not initialised - invoke at least once with parameterised init");
        }
        return instance;
    }

    public Activity getTopActivity() {
        // Throws IndexOutOfBoundsException when no activity is tracked.
        return activityStack.get(activityStack.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // A SplashActivity created while other activities are tracked is ignored: it is neither
        // listed nor given a launcher, and its destroy later finds nothing to remove.
        if (activity instanceof SplashActivity && !activityStack.isEmpty()) {
            return;
        }
        activityStack.add(activity);
        if (activity instanceof BaseActivity) {
            // Registering here, during creation, meets the androidx rule that launchers be
            // registered before the activity is started.
            ActivityResultLauncher<Intent> launcher = ((BaseActivity) activity).registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> dispatchActivityResult(result)
            );
            String className = activity.getClass().getSimpleName();
            // The key is the simple class name followed by the current milliseconds; putting it in
            // the intent lets callers read it back and lets onActivityDestroyed find the entry.
            String key = className + System.currentTimeMillis();
            activity.getIntent().putExtra(Constants.ACTIVITY_RESULT_API, key);
            resultLaunchers.put(key, launcher);
        }
    }

    private void dispatchActivityResult(ActivityResult result) {
        if (pendingResultListener != null) {
            pendingResultListener.onActivityResult(result);
        }
        // Cleared even when no listener was set, so each listener receives at most one result.
        pendingResultListener = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
        // Activities without the extra yield a null key, which removes nothing from the HashMap.
        resultLaunchers.remove(activity.getIntent().getStringExtra(Constants.ACTIVITY_RESULT_API));
    }

    /**
     * 携带结果跳转（通过 ActivityResultContracts 方式）
     */
    public void launchForResult(String key, Intent intent, ActivityResultListener listener) {
        // The listener waits only for a launch that took place: with no launcher for the key
        // nothing is launched and no result is awaited.
        ActivityResultLauncher<Intent> launcher = resultLaunchers.get(key);
        if (launcher != null) {
            pendingResultListener = listener;
            launcher.launch(intent);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Receives the single result of a launchForResult call.
     */
    public interface ActivityResultListener {
        void onActivityResult(ActivityResult result);
    }
}
