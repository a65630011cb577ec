package unnamed;

import com.app.bfb.start_up.entities.VersionsInfo;

/**
 * Sticky EventBus event: a newer version of the app exists.
 */
public class VersionInfoHolder {
    /**
     * Final, so every subscriber that receives the sticky event later reads the same info.
     */
    private final VersionsInfo versionInfo;

    public VersionInfoHolder(VersionsInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionsInfo getVersionInfo() {
        return versionInfo;
    }
}
