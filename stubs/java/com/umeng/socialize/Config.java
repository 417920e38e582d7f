// Stand-in for the UMeng social SDK (not served by any registry): when DEBUG is set,
// UMShareAPI logs the sign-in result.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
