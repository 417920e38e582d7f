// Stand-in for the UMeng social SDK (not served by any registry): the sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
