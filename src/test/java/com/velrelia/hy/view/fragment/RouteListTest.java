/*
 * Tests the two route-list fragments held by the home fragment under the tags DriverFindUser and
 * UserFindDriver. Routes are seeded on the test server under another user's openid, type 0 landing
 * in the driver tab and type 1 in the user tab; rows run by id descending, ten to a page. It
 * checks listing by type, the contact button that confirms then dials, expired routes, paging and
 * refresh, the empty view, replies arriving after the screen is destroyed, and toasts for a
 * stopped server or a missing user.
 */
package com.velrelia.hy.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velrelia.hy.AppTestBase;
import com.velrelia.hy.MainActivity;
import com.velrelia.hy.R;
import com.velrelia.hy.utils.AppCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteListTest extends AppTestBase {
    private static final long FUTURE = 4102444800000L; // 2100
    private static final long PAST = 1000000000000L; // 2001
    private MainActivity main;

    /**
     * Every route here is posted by "other", not by the logged-in "me".
     */
    private void seed(int id, int type, long startTime) {
        seedRoute("other", id, type, startTime);
    }

    /**
     * Logs in, launches MainActivity and finds the list fragment by tag in the Main fragment's
     * child manager; the unchecked cast relies on the caller asking for the matching type.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(String tag) {
        login("me", "Tom");
        main = launch(MainActivity.class);
        return (T) main.getSupportFragmentManager().findFragmentByTag("Main")
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycleView);
    }

    private int rows(Fragment f) {
        return list(f).getAdapter().getItemCount();
    }

    /**
     * Measures and lays the list out in a 1000 by 5000 box so the holder for the row exists; a row
     * that was never laid out has no holder.
     */
    private TextView cell(Fragment f, int row, int id) {
        RecyclerView rv = list(f);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * Returns the views showing the empty-state text; an empty result means the empty view is not
     * on screen.
     */
    private ArrayList<View> shownEmptyText(Fragment f) {
        ArrayList<View> out = new ArrayList<>();
        f.getView().findViewsWithText(out, "未发现有此类拼车信息哟～", View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    @Test
    public void eachTabListsOnlyItsType() throws Exception {
        seed(100, 0, FUTURE);
        seed(101, 1, FUTURE);
        seed(102, 0, FUTURE);
        DriverFindUserFragment driver = open("DriverFindUser");
        waitFor(() -> rows(driver) == 2);
        assertEquals("S102", cell(driver, 0, R.id.start_point).getText().toString());
        assertEquals("S100", cell(driver, 1, R.id.start_point).getText().toString());

        UserFindDriverFragment user = (UserFindDriverFragment) driver.getParentFragment()
                .getChildFragmentManager().findFragmentByTag("UserFindDriver");
        ((RadioButton) main.findViewById(R.id.tab_user_find_driver)).performClick();
        waitFor(() -> user.isVisible() && !driver.isVisible() && rows(user) == 1);
        assertEquals("S101", cell(user, 0, R.id.start_point).getText().toString());
    }

    @Test
    public void connectConfirmsThenDialsThePoster() throws Exception {
        seed(100, 0, FUTURE);
        DriverFindUserFragment f = open("DriverFindUser");
        waitFor(() -> rows(f) == 1);
        TextView connect = cell(f, 0, R.id.connect);
        assertEquals("联系车主", connect.getText().toString());
        connect.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the seeded route's phone.
        assertEquals("tel:138100", dial.getDataString());
    }

    @Test
    public void expiredRouteOnlyToasts() throws Exception {
        seed(100, 0, PAST);
        DriverFindUserFragment f = open("DriverFindUser");
        waitFor(() -> rows(f) == 1);
        TextView connect = cell(f, 0, R.id.connect);
        // A past start time turns the button into 已过期, and tapping it only toasts: no dialog and
        // no dial.
        assertEquals("已过期", connect.getText().toString());
        connect.performClick();
        assertEquals("信息已过期", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstPageReplacesLaterPagesAppend() throws Exception {
        for (int i = 0; i < 13; i++) {
            seed(100 + i, 0, FUTURE);
        }
        DriverFindUserFragment f = open("DriverFindUser");
        // Thirteen routes load as ten on the first page; load-more appends the last three, ending
        // with the lowest id, S100, at row 12.
        waitFor(() -> rows(f) == 10);
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.refreshLayout);
        f.onLoadmore(refresh);
        waitFor(() -> rows(f) == 13);
        assertEquals("S100", cell(f, 12, R.id.start_point).getText().toString());
        // Refresh replaces the rows with page 1 again, S112 first.
        f.onRefresh(refresh);
        waitFor(() -> rows(f) == 10);
        assertEquals("S112", cell(f, 0, R.id.start_point).getText().toString());
        // Coming back to the list after a load-more starts again from page 1.
        f.onLoadmore(refresh);
        waitFor(() -> rows(f) == 13);
        // onStart after a load-more reloads page 1, dropping the appended rows back to ten.
        f.onStart();
        waitFor(() -> rows(f) == 10);
    }

    @Test
    public void emptyStateShowsAndTappingItReloads() throws Exception {
        UserFindDriverFragment f = open("UserFindDriver");
        ((RadioButton) main.findViewById(R.id.tab_user_find_driver)).performClick();
        waitFor(() -> !shownEmptyText(f).isEmpty());
        assertFalse(list(f).isShown());

        seed(100, 1, FUTURE);
        shownEmptyText(f).get(0).performClick();
        waitFor(() -> rows(f) == 1 && list(f).isShown());
        assertTrue(shownEmptyText(f).isEmpty());
    }

    @Test
    public void repliesAfterTheListsAreGoneShowNothing() throws Exception {
        seed(100, 0, FUTURE);
        login("me", "Tom");
        synchronized (server) { // the server answers once the screen is gone
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        // Fifty rounds of idling with short sleeps give the held-back replies about half a second
        // to reach the main thread; none may produce a toast.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorAndMissingUserToast() throws Exception {
        seed(100, 0, FUTURE);
        DriverFindUserFragment f = open("DriverFindUser");
        waitFor(() -> rows(f) == 1);
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.refreshLayout);
        // With the server stopped the refresh request fails and must toast.
        server.stop();
        f.onRefresh(refresh);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Without a current user the refresh toasts at once, before any request, so the assertion
        // needs no wait.
        AppCache.currentUser = null;
        f.onRefresh(refresh);
        assertEquals("用户信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
