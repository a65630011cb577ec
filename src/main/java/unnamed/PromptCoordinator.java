package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Shows the app's prompts one at a time, in the order of their keys: 1 the update dialog, 2 the
 * home pop-up. A prompt waits while another is on screen, and while a lower key is still open,
 * that is neither shown and closed nor settled with {@link #complete(int)} (so the home pop-up
 * waits for the answer of the update check).
 */
public class PromptCoordinator {

    public interface CancelableTask {
        /** Shows the prompt. */
        void run();

        /** The prompt is dropped before it was shown: its key was completed, or a newer one took its place. */
        void onDismiss();
    }

    /**
     * Prompts not yet shown, at most one per key, sorted so that firstKey is the lowest.
     */
    private final TreeMap<Integer, CancelableTask> waiting = new TreeMap<>();
    /**
     * Never cleared, so a key once completed never holds back a later key again.
     */
    private final Set<Integer> completed = new HashSet<>();
    /** The key of the prompt on screen, 0 while there is none. */
    private int showing;

    /** Queues the prompt of the key; it shows as soon as its turn comes, at once if it has come. */
    public void submit(int key, CancelableTask task) {
        CancelableTask replaced = waiting.put(key, task);
        if (replaced != null) {
            replaced.onDismiss();
        }
        next();
    }

    /**
     * The prompt of the key is closed, or there is none to show (a waiting one is dropped): the
     * prompts of the next keys may show.
     */
    public void complete(int key) {
        completed.add(key);
        // Completing a key other than the one on screen leaves that prompt showing.
        if (showing == key) {
            showing = 0;
        }
        CancelableTask dropped = waiting.remove(key);
        if (dropped != null) {
            dropped.onDismiss();
        }
        next();
    }

    /** The prompt on screen has been closed: the next may show. */
    public void refresh() {
        if (showing != 0) {
            complete(showing);
        }
    }

    private void next() {
        if (showing != 0 || waiting.isEmpty()) {
            return;
        }
        int key = waiting.firstKey();
        // Keys count from 1, and every lower key must be completed, whether it was submitted or
        // not. For example, key 2 waits until key 1 is completed even if 1 was never submitted.
        for (int lower = 1; lower < key; lower++) {
            if (!completed.contains(lower)) {
                return;
            }
        }
        // Set before run(), so a submit() made from inside run() can't show a second prompt.
        showing = key;
        waiting.remove(key).run();
    }
}
