package com.app.bfb.marketing.entities;

import java.io.Serializable;

/**
 * A server-driven operation slot; choose selects the action and the other fields are its
 * arguments.
 */
public class OperationBaseBean implements Serializable {
    /**
     * Serializable, so an instance can travel in an Intent or a Bundle. The string fields start
     * empty, never null.
     */
    public int choose;
    public String url = "";
    public String cid = "";
    public String cid_title = "";
    public String goods_id = "";
    public int source;
    public String goodsSign = "";
    public String duoId = "";
    public String kl = "";
    public String scene_id = "";
    public String logo = "";
    public String text = "";
    public int openType;
    public String msg_list_type_id = "";
    public String msg_list_title = "";
    public boolean deletable;
}
