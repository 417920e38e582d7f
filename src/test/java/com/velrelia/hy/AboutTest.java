/*
 * Checks the About screen against the local test server. Both markers start hidden, the about-us
 * entry opens the feedback screen, and confirmed logout finishes both open screens, clears the
 * stored user and opens login.
 */
package com.velrelia.hy;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.velrelia.hy.utils.SPManager;
import com.velrelia.hy.view.activity.AboutActivity;
import com.velrelia.hy.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

    /**
     * Takes the next started intent off the queue; if nothing was started it fails with a
     * NullPointerException.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutShowsMarkersOpensFeedbackAndLogsOut() {
        SPManager.saveObject(app, "user", login("o-1", "Cy"));
        LoginActivity other = launch(LoginActivity.class); // any tracked screen; no requests left in flight
        AboutActivity about = launch(AboutActivity.class);
        assertEquals(View.GONE, about.findViewById(R.id.feed_unread).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.new_version).getVisibility());

        click(about.findViewById(R.id.about_us));
        assertEquals(FeedbackActivity.class.getName(), next());

        click(about.findViewById(R.id.login_out));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the logout dialog; the idle that follows runs any main-looper work the confirm
        // queued before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // other was never navigated away from, so seeing it finish shows that logout closes
        // screens beyond the visible one.
        assertTrue(other.isFinishing());
        assertTrue(about.isFinishing());
        // A null read means the stored user is gone.
        assertNull(SPManager.readObject(app, "user"));
        assertEquals(LoginActivity.class.getName(), next());
    }
}
