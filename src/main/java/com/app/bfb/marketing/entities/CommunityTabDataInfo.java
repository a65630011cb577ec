/*
 * Holds a nav list of typename and typeid pairs; it is Serializable so an answer can travel in
 * fragment arguments.
 */
package com.app.bfb.marketing.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityTabDataInfo implements Serializable {
    public List<Nav> nav = new ArrayList<>();

    public static class Nav implements Serializable {
        public String typename = "";
        public int typeid;
    }
}
