// Stand-in for the UMeng social SDK (not served by any registry): takes the WeChat app
// credentials, which the local sign-in stand-in does not need.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
