/*
 * Plain data holder with defaulted public fields: two lists of Slide entries and integer flags,
 * where each Slide adds image size, window and background fields to an inherited bean.
 */
package com.app.bfb.start_up.entities;

import java.util.ArrayList;
import java.util.List;

public class SlidesInfoV2 {
    public int is_show_estimate = 2;
    public List<Slide> slides = new ArrayList<>();
    public List<Slide> common_dialog = new ArrayList<>();

    public static class Slide extends HomeTypeSettingInfo.InfoBean {
        public int image_width = 1;
        public int image_height = 1;
        public int window = 1;
        public String img_bg = "";
    }

    public int skip_mode;
}
