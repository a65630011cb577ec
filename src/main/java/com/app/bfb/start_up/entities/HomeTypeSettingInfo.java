package com.app.bfb.start_up.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

public class HomeTypeSettingInfo {

    /**
     * An operation item with an image; SlidesInfoV2.Slide and MsgListInfo.info use it.
     */
    public static class InfoBean extends OperationBaseBean {
        public String img = "";
    }
}
