/*
 * Checks the user paths that UserPathTracker stores, read back through ApiClient, and their upload
 * when the application starts. Before each test, it skips unless the JVM is amd64, saves an
 * account, and clears the collected event ids. saveUserPath writes one record built from the
 * collected ids, the account and a timestamp. Restarting the application uploads the stored
 * records and removes them only when the backend accepts them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.app.bfb.AppTest;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Stored user paths. ObjectBox's JVM native library is served for x86-64 only, so these tests
 * that read the store run only there.
 */
public class UserPathsTest extends AppTest {

    @Before
    public void needsObjectBox() {
        // On other architectures the assumption marks the tests skipped, not failed. The account
        // id 2046 becomes each saved path's id.
        assumeTrue("ObjectBox's JVM library exists for x86-64 only", "amd64".equals(System.getProperty("os.arch")));
        AppPrefs.saveAccount("nick", "2046", "token");
        UserPathTracker.clearEventIds();
    }

    @Test
    public void savedPathIsStored() throws Exception {
        UserPathTracker.addEventId("1");
        UserPathTracker.addEventId("35");
        // Ids are kept once each in first-seen order, so 1, 35, 1 become "1|35".
        UserPathTracker.addEventId("1");
        UserPathTracker.saveUserPath("goods-9", "2");

        // The store is written later, so the test polls until it holds one record.
        idleUntil(() -> ApiClient.getInstance().getUserPaths().size() == 1);
        UserPathInfo path = ApiClient.getInstance().getUserPaths().get(0);
        assertEquals("2046", path.id);
        assertEquals("goods-9", path.data_id);
        assertEquals("1|35", path.routes);
        assertEquals("2", path.tag);
        // timestamp holds epoch seconds and must fall within a minute of now.
        assertTrue(Math.abs(Long.parseLong(path.timestamp) - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void startUploadsPathsAndClearsThemOnlyWhenAccepted() throws Exception {
        // With events_accepted false, the stored record must survive the upload.
        backend.data.addProperty("events_accepted", false);
        UserPathTracker.saveUserPath("goods-1", "1");
        idleUntil(() -> ApiClient.getInstance().getUserPaths().size() == 1);

        RuntimeEnvironment.getApplication().onCreate();
        idleUntil(() -> backend.requests.size() == 1);
        // The short sleep gives any wrongful deletion time to happen before the count is checked.
        Thread.sleep(200);
        assertEquals(1, ApiClient.getInstance().getUserPaths().size());

        backend.data.addProperty("events_accepted", true);
        RuntimeEnvironment.getApplication().onCreate();
        idleUntil(() -> ApiClient.getInstance().getUserPaths().isEmpty());
        // The backend keeps the uploaded events. The first one carries the account id as user_id,
        // with the saved data_id and tag.
        JsonObject event = backend.data.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals("2046", event.get("user_id").getAsString());
        assertEquals("goods-1", event.get("data_id").getAsString());
        assertEquals("1", event.get("tag").getAsString());
        List<UserPathInfo> none = ApiClient.getInstance().getUserPaths();
        assertTrue(none.isEmpty());
    }
}
