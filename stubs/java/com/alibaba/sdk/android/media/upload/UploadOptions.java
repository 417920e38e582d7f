// Stand-in for the Alibaba Wantu media SDK (not served by any registry): the folder an upload
// is stored in.
package com.alibaba.sdk.android.media.upload;

public class UploadOptions {
    private final String dir;

    private UploadOptions(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public static class Builder {
        private String dir;

        public Builder dir(String dir) {
            this.dir = dir;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(dir);
        }
    }
}
