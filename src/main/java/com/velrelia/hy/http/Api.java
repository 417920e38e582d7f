/*
 * Holds the server base address and the relative endpoint paths that the request layer appends to
 * it. APP_HOST is read once, when the class first loads, from the SERVER_HOST meta-data entry of
 * the application's manifest, so the application instance must already exist at that point. If the
 * package lookup fails, APP_HOST keeps its initial value.
 */
package com.velrelia.hy.http;

import android.content.pm.PackageManager;

import com.velrelia.hy.HYApplication;

public class Api {

    public static String APP_HOST = "";

    static {
        try {
            APP_HOST = HYApplication.getInstance().getPackageManager().getApplicationInfo(HYApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SERVER_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static final String USER_AGREEMENT = "user/agreement.html";
    public static final String LOGIN = "login";
    public static final String ADD_USER = "adduser";
    public static final String ADD_ROUTE = "route/public";
    public static final String ROUTE_LIST = "route/getlist";
    public static final String MY_ROUTE = "route/getmylist";
    public static final String UPDATE_UESR = "user/update";
    public static final String UPLOAD_TOKEN = "upload/gettoken";
    public static final String ROUTE_DELETE = "route/delete";
}
