/*
 * The logged-in user's profile; it is Serializable so SPManager can store it under a key and read
 * it back.
 */
package com.velrelia.hy.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    /**
     * Fixed so that objects stored earlier still match this class when read.
     */
    private static final long serialVersionUID = 1L;
    private String openid;
    private String name;
    private String gender;
    private String iconurl;

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getIconurl() {
        return iconurl;
    }
}
