// Stand-in for the Alibaba Wantu media SDK (not served by any registry): "uploads" a file by
// copying it into <filesDir>/wantu/<dir> and reports its file:// URL.
package com.alibaba.sdk.android.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class WantuService {
    private static final WantuService INSTANCE = new WantuService();
    private static boolean log;

    private volatile Context context;

    private WantuService() {
    }

    /** Nothing is resolved over the network here, so this has no effect. */
    public static void enableHttpDNS() {
    }

    /** Logs each stored upload to logcat (tag "WantuService"). */
    public static void enableLog() {
        log = true;
    }

    public static WantuService getInstance() {
        return INSTANCE;
    }

    public void asyncInit(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Calls onUploading now; copies the file off the main thread, then reports on the main thread. */
    public void upload(final File file, final UploadOptions options, final UploadListener listener, final String token) {
        final UploadTask task = new UploadTask();
        listener.onUploading(task);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    store(file, options, token, task);
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onUploadComplete(task);
                        } else {
                            listener.onUploadFailed(task, new FailReason(failure));
                        }
                    }
                });
            }
        }).start();
    }

    private void store(File file, UploadOptions options, String token, UploadTask task) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IOException("Upload token is empty");
        }
        String dirName = options != null && options.getDir() != null ? options.getDir() : "";
        File dir = new File(new File(context.getFilesDir(), "wantu"), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        Source in = Okio.source(file);
        try {
            File target = File.createTempFile("upload_", "_" + file.getName(), dir);
            try {
                BufferedSink out = Okio.buffer(Okio.sink(target));
                try {
                    out.writeAll(in);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                target.delete();
                throw e;
            }
            task.getResult().url = Uri.fromFile(target).toString();
        } finally {
            in.close();
        }
        if (log) {
            Log.d("WantuService", "stored " + file + " as " + task.getResult().url);
        }
    }
}
