package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a tap coming within half a second of the one it took.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClick;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A dropped tap leaves lastClick alone, so the 500 ms window counts from the last tap that
        // went through. lastClick starts at 0, so the first tap passes.
        if (now - lastClick >= 500) {
            lastClick = now;
            onDebouncedClick(v);
        }
    }
}
