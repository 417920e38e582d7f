package com.velrelia.hy.entity;

import com.google.gson.JsonObject;

/**
 * Every server reply: code 200 on success, else msg tells why.
 */
public class BaseEntity {
    private int code;
    private String msg;
    private JsonObject data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getData() {
        return data;
    }
}
