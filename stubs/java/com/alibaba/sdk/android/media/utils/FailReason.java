// Stand-in for the Alibaba Wantu media SDK (not served by any registry): why an upload failed.
package com.alibaba.sdk.android.media.utils;

public class FailReason {
    private final String message;

    public FailReason(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
