package com.app.bfb.start_up.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest app version; isup "1" means the update is forced.
 */
public class VersionsInfo {
    public String version = "";
    public String button1 = "";
    public String button2 = "";
    public String isup = "";
    public String download = "";
    /**
     * Starts empty rather than null, like the string fields above.
     */
    public List<String> remark = new ArrayList<>();
}
