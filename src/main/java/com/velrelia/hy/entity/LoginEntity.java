package com.velrelia.hy.entity;

public class LoginEntity {
    /**
     * True when the openid is not registered yet and the user has to be added.
     */
    private boolean needUpdate;
    private UserEntity user;

    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public UserEntity getUser() {
        return user;
    }
}
