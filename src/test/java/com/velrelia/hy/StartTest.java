/*
 * Checks where SplashActivity sends the user after its delay: to LoginActivity when no user is
 * stored or the stored one fails to log in, to MainActivity when the stored user logs in, and
 * nowhere while storage permission is missing. Tests grant WRITE_EXTERNAL_STORAGE through the
 * application shadow before launching, advance the main looper clock with idleFor, and read
 * started intents off the application shadow in the order they were queued.
 */
package com.velrelia.hy;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.SPManager;
import com.velrelia.hy.view.activity.LoginActivity;
import com.velrelia.hy.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensLoginWhenNoUserIsStored() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(SplashActivity.class);
        // Advancing the clock two seconds lets the splash's delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLogsStoredUserInAndOpensMain() throws Exception {
        // The user returned by login is stored under "user"; clearing AppCache afterwards means
        // the values checked below can only come from the splash logging in with the stored
        // record.
        SPManager.saveObject(app, "user", login("o-stored", "Ann"));
        AppCache.currentUser = null;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // The stored-user login goes over the network, so the next screen can start after the
        // clock advance; peek leaves the intent queued for the get below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o-stored", AppCache.currentUser.getOpenid());
        assertEquals("Ann", AppCache.currentUser.getName());
    }

    @Test
    public void splashWithoutStoragePermissionOpensNothingAndAsksForIt() {
        SplashActivity splash = launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Without the permission the only started intent is the system permission request, and the
        // next read is null, so neither Login nor Main was opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void splashLeftBeforeTwoSecondsChecksOnlyOnceAfterComingBack() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing after one second and waiting another shows a paused splash starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        // After resuming and three more seconds, exactly one Login intent is queued, so coming
        // back does not run the check twice.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void splashWhoseStoredUserFailsToLogInOpensLogin() throws Exception {
        SPManager.saveObject(app, "user", login("o-gone", "Ann"));
        // Removing the user from the test server makes the stored login fail, which must toast
        // 登录失败 and fall back to Login.
        server.users.remove("o-gone");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
