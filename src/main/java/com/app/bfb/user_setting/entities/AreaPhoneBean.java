package com.app.bfb.user_setting.entities;

/**
 * An area of the area-code list: its name, its calling code and the initial it is sorted under.
 */
public class AreaPhoneBean {
    public String name;
    public String code;
    public String fisrtSpell;

    /**
     * The initial comes first here, unlike the field order.
     */
    public AreaPhoneBean(String fisrtSpell, String name, String code) {
        this.fisrtSpell = fisrtSpell;
        this.name = name;
        this.code = code;
    }
}
