// Stand-in for the Alibaba Wantu media SDK (not served by any registry): one upload and,
// once complete, the URL of the stored file.
package com.alibaba.sdk.android.media.upload;

public class UploadTask {
    private final Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String url;
    }
}
