package com.app.bfb.start_up.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation module of the home page: a row of its entries.
 */
public class HomeTypeSettingInfo {
    /**
     * Starts empty, so a module without entries still gets a row, an empty one, in showModules.
     */
    public List<InfoBean> info = new ArrayList<>();

    /**
     * An operation item with an image; SlidesInfoV2.Slide and MsgListInfo.info use it.
     */
    public static class InfoBean extends OperationBaseBean {
        public String img = "";
    }
}
