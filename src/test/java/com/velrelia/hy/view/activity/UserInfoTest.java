/*
 * Covers editing the profile: the name comes back from InputActivity as an activity result, the
 * gender from a dialog, and the avatar from the photo picker followed by a crop request with code
 * 1000. Saving sends the changes to the test server, stores the user under "user" in SPManager and
 * finishes; with a new avatar it first needs an upload token, cached in AppCache or requested, and
 * a failed request keeps the screen open. Denying the camera permission shows a dialog instead of
 * the picker. Results are fed back by hand through ShadowActivity.receiveResult, because
 * Robolectric does not run started activities.
 */
package com.velrelia.hy.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrelia.hy.AppTestBase;
import com.velrelia.hy.R;
import com.velrelia.hy.entity.UserEntity;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.ImageUtils;
import com.velrelia.hy.utils.SPManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends AppTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Creates the parent folders and writes an 8 by 8 JPEG, so the picker and crop steps point at
     * a real image file.
     */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Picks a written image in the photo picker, then returns the crop for request 1000 (written when OK). */
    private void pickAvatar(UserInfoActivity a, int cropResult) throws Exception {
        // Granting both permissions first makes the header click open the picker instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a.findViewById(R.id.header));
        ShadowActivity sa = shadowOf(a);
        Intent pick = sa.getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        File image = new File(app.getCacheDir(), "pick.jpg");
        writeImage(image);
        // The picker result carries the chosen path under EXTRA_SELECTED_IMAGES; the activity must
        // then start a crop on that exact file.
        sa.receiveResult(pick, RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES",
                new ArrayList<>(Collections.singletonList(image.getPath()))));
        IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(1000, crop.requestCode);
        assertEquals(Uri.fromFile(image), crop.intent.getData());
        // A successful crop is modelled by writing an image to ImageUtils.cacheFile; a cancelled
        // crop writes nothing there.
        if (cropResult == RESULT_OK) {
            writeImage(ImageUtils.cacheFile);
        }
        sa.receiveResult(crop.intent, cropResult, null);
    }

    /** Opens InputActivity from rl_name, confirms the text and feeds its result back. */
    private InputActivity enterName(UserInfoActivity a, String name) {
        click(a.findViewById(R.id.rl_name));
        Intent input = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        // The input screen is launched on its own, and its result code and intent are handed back
        // as the answer to the captured request.
        InputActivity in = launch(InputActivity.class);
        ((EditText) in.findViewById(R.id.et_content)).setText(name);
        in.findViewById(R.id.title_right).performClick();
        assertTrue(in.isFinishing());
        shadowOf(a).receiveResult(input, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        return in;
    }

    @Test
    public void savesNewNameGenderAndAvatar() throws Exception {
        login("u1", "Tom");
        // With a token already cached, saving a new avatar needs no token request.
        AppCache.uploadToken = "cached";
        UserInfoActivity a = launch(UserInfoActivity.class);
        enterName(a, "Jerry");
        assertEquals("Jerry", text(a, R.id.name));
        click(a.findViewById(R.id.rl_sex));
        pickInDialog(1);
        assertEquals("女", text(a, R.id.sex));
        pickAvatar(a, RESULT_OK);

        // Once changes exist the title's right button reads 保存 and acts as save.
        assertEquals("保存", text(a, R.id.title_right));
        a.findViewById(R.id.title_right).performClick();
        waitFor(a::isFinishing);
        JsonObject user = server.users.get("u1");
        assertEquals("Jerry", user.get("name").getAsString());
        assertEquals("女", user.get("gender").getAsString());
        String icon = user.get("iconurl").getAsString();
        // The stored icon must be a file: URL; the message argument prints it if the check fails.
        assertTrue(icon, icon.startsWith("file:"));
        UserEntity stored = (UserEntity) SPManager.readObject(app, "user");
        assertEquals("Jerry", stored.getName());
        assertEquals(icon, stored.getIconurl());
    }

    @Test
    public void emptyNameAndCancelledCropSaveTheUserUnchanged() throws Exception {
        login("u1", "Tom");
        // Gives the user an existing icon and rebuilds AppCache.currentUser from that record so
        // the screen starts from it.
        server.users.get("u1").addProperty("iconurl", "file:///old.png");
        AppCache.currentUser = new Gson().fromJson(server.users.get("u1"), UserEntity.class);
        UserInfoActivity a = launch(UserInfoActivity.class);
        InputActivity in = enterName(a, "");
        // An empty name makes InputActivity finish cancelled with no data, so the shown name keeps
        // its old value.
        assertEquals(RESULT_CANCELED, shadowOf(in).getResultCode());
        assertNull(shadowOf(in).getResultIntent());
        assertEquals("Tom", text(a, R.id.name));
        pickAvatar(a, RESULT_CANCELED);

        a.findViewById(R.id.title_right).performClick();
        waitFor(a::isFinishing);
        JsonObject user = server.users.get("u1");
        assertEquals("Tom", user.get("name").getAsString());
        // Gender was never touched, so the stored value must come back unchanged.
        assertEquals("男", user.get("gender").getAsString());
        assertEquals("file:///old.png", user.get("iconurl").getAsString());
    }

    @Test
    public void newAvatarWithoutCachedTokenFetchesTokenBeforeUpdate() throws Exception {
        login("u1", "Tom");
        UserInfoActivity a = launch(UserInfoActivity.class);
        pickAvatar(a, RESULT_OK);
        a.findViewById(R.id.title_right).performClick();
        waitFor(a::isFinishing);
        // No token was cached, so saving had to request one and keep it in AppCache before
        // updating the user.
        assertNotNull(AppCache.uploadToken);
        JsonObject user = server.users.get("u1");
        assertTrue(user.get("iconurl").getAsString().startsWith("file:"));
        assertEquals("Tom", user.get("name").getAsString());
    }

    @Test
    public void failedTokenRequestToastsAndKeepsTheScreen() throws Exception {
        login("u1", "Tom");
        UserInfoActivity a = launch(UserInfoActivity.class);
        pickAvatar(a, RESULT_OK);
        // Stopping the server makes the token request fail; the screen must toast, stay open and
        // leave no token cached.
        server.stop();
        a.findViewById(R.id.title_right).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        assertNull(AppCache.uploadToken);
    }

    @Test
    public void deniedCameraShowsDeniedDialog() {
        login("u1", "Tom");
        UserInfoActivity a = launch(UserInfoActivity.class);
        click(a.findViewById(R.id.header));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Takes the permission screen off the queue so the final null check sees only what follows
        // the denial.
        shadowOf(a).getNextStartedActivityForResult(); // the system's permission screen
        // Camera denied with read access granted must still show the dialog and open no picker.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("没有相机和读取相册的权限，无法更换头像，请在设置中开启",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
