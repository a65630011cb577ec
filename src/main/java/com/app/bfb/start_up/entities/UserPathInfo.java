/*
 * ObjectBox entity holding one record of strings. boxID is the store key, which a put assigns when
 * it is 0. id is an indexed string that gets the value of AppPrefs.getTbAuthTime() each time an
 * instance is built; the four-argument constructor leaves it at that value.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import unnamed.AppPrefs;

@Entity()
public class UserPathInfo {
    public UserPathInfo() {
    }

    public UserPathInfo(String data_id, String timestamp, String routes, String tag) {
        this.data_id = data_id;
        this.timestamp = timestamp;
        this.routes = routes;
        this.tag = tag;
    }

    @Id
    public long boxID;

    @Index
    public String id = AppPrefs.getTbAuthTime();

    public String data_id;

    public String timestamp;

    public String routes;

    public String tag;
}
