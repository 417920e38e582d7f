/*
 * Checks the screen listing the logged-in user's own routes: rows show the highest id first,
 * confirming the delete dialog removes a row from both the list and the server, an empty result
 * shows a tappable empty view that reloads, and scrolling to the end loads the next page.
 */
package com.velrelia.hy.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrelia.hy.AppTestBase;
import com.velrelia.hy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

public class MyPublicTest extends AppTestBase {
    /**
     * Start time far in the future, so seeded routes are not expired.
     */
    private static final long FUTURE = 4102444800000L; // 2100

    private String startPoint(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.start_point)).getText().toString();
    }

    @Test
    public void showsMyRoutesAndDeletesTheConfirmedRow() throws Exception {
        login("u1", "Tom");
        seedRoute("u1", 100, 0, FUTURE);
        seedRoute("u1", 101, 0, FUTURE);
        MyPublicActivity a = launch(MyPublicActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() == 2);
        // Route 101 was seeded last yet is row 0, so rows run by id descending; start points read
        // "S" followed by the id.
        assertEquals("S101", startPoint(list, 0));
        assertEquals("S100", startPoint(list, 1));

        View delete = list.getChildAt(1).findViewById(R.id.delete);
        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits on both the adapter count and the laid-out child count so the remaining row has
        // been rebound before its text is read.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("S101", startPoint(list, 0));
        assertEquals(1, server.routes.size());
        assertEquals(101, server.routes.get(0).get("id").getAsInt());
    }

    @Test
    public void emptyStateReloadsAndListEndLoadsMore() throws Exception {
        login("u1", "Tom");
        MyPublicActivity a = launch(MyPublicActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleView);
        waitFor(() -> !list.isShown());
        // Routes are seeded after the empty view appeared, so only the tap's reload can fetch
        // them.
        for (int i = 0; i < 13; i++) {
            seedRoute("u1", 100 + i, 0, FUTURE);
        }
        // The empty view is the one shown child of the LoadDataLayout; tapping it reloads.
        ViewGroup loadDataLayout = a.findViewById(R.id.loadDataLayout);
        for (int i = 0; i < loadDataLayout.getChildCount(); i++) {
            if (loadDataLayout.getChildAt(i).isShown()) {
                loadDataLayout.getChildAt(i).performClick();
            }
        }
        // Thirteen routes come as a first page of ten; scrolling far past the end loads the
        // remaining three.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }
}
