package com.app.bfb.goods.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw reply of the external JD detail-image service; code 1 means success.
 */
public class JDCommodityDetailImgInfo {
    public int code;
    /**
     * Empty by default; read it only when code is 1.
     */
    public List<String> data = new ArrayList<>();
}
