/*
 * Starts the system crop for an avatar image. The output file is kept in a static field so that
 * whoever handles the result of request 1000 can find it.
 */
package com.velrelia.hy.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {
    /**
     * Where the last crop writes its image.
     */
    public static File cacheFile;

    /**
     * Starts the system crop of the image at path, square, for request code 1000.
     */
    public static void ImageCROP(Activity activity, String path) {
        // Each crop gets a new timestamped name in the external cache, and cacheFile is replaced
        // with it.
        cacheFile = new File(activity.getExternalCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Output is 300 by 300 pixels, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // No bitmap comes back in the result intent; the image is written to EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 1000);
    }
}
