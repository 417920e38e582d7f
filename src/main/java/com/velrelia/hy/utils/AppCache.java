/*
 * Holds process-wide static state: the logged-in user, the cached upload token and the media
 * upload service.
 */
package com.velrelia.hy.utils;

import com.alibaba.sdk.android.media.WantuService;
import com.velrelia.hy.entity.UserEntity;

public class AppCache {

    public static UserEntity currentUser;

    public static String uploadToken;

    public static WantuService wantuService;
}
