package com.velrelia.hy.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrelia.hy.AppTestBase;
import com.velrelia.hy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

public class MyPublicTest extends AppTestBase {

    private void seed(int id, String start, long publicTime) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", 0);
        r.addProperty("openid", "u1");
        r.addProperty("startPoint", start);
        r.addProperty("endPoint", "天津");
        r.addProperty("startTime", System.currentTimeMillis() + 86400000L);
        r.addProperty("seatCount", 3);
        r.addProperty("phone", "13800138000");
        r.addProperty("carModel", "SUV");
        r.addProperty("publicTime", publicTime);
        server.routes.add(r);
    }

    private String startPoint(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.start_point)).getText().toString();
    }

    @Test
    public void showsMyRoutesAndDeletesTheConfirmedRow() throws Exception {
        login("u1", "Tom");
        seed(100, "北京", 2000);
        seed(101, "上海", 1000);
        MyPublicActivity a = launch(MyPublicActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("北京", startPoint(list, 0));
        assertEquals("上海", startPoint(list, 1));

        View delete = list.getChildAt(1).findViewById(R.id.delete);
        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("北京", startPoint(list, 0));
        assertEquals(1, server.routes.size());
        assertEquals(100, server.routes.get(0).get("id").getAsInt());
    }

    @Test
    public void emptyStateReloadsAndListEndLoadsMore() throws Exception {
        login("u1", "Tom");
        MyPublicActivity a = launch(MyPublicActivity.class);
        RecyclerView list = a.findViewById(R.id.recycleView);
        waitFor(() -> !list.isShown());
        for (int i = 0; i < 13; i++) {
            seed(100 + i, "S" + i, 1000 + i);
        }
        // The empty view is the one shown child of the LoadDataLayout; tapping it reloads.
        ViewGroup loadDataLayout = a.findViewById(R.id.loadDataLayout);
        for (int i = 0; i < loadDataLayout.getChildCount(); i++) {
            if (loadDataLayout.getChildAt(i).isShown()) {
                loadDataLayout.getChildAt(i).performClick();
            }
        }
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }
}
