package unnamed;

import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.List;

/**
 * The configuration used while none is stored: the app has no built-in one, so each part is
 * absent and its feature reads as off.
 */
public class CacheUtils {

    public static ConfigurationInfo.ThirdPartyScheme getThirdPartyScheme() {
        return null;
    }

    public static ConfigurationInfo.SeekWordRegex getSeekWordRegex() {
        return null;
    }

    public static ConfigurationInfo.PreciseSeek getTbPreciseSeek() {
        return null;
    }

    public static ConfigurationInfo.PreciseSeek getPddPreciseSeek() {
        return null;
    }

    public static ConfigurationInfo.PreciseSeek getJdPreciseSeek() {
        return null;
    }

    public static List<ConfigurationInfo.H5Url> getH5Urls() {
        return null;
    }
}
