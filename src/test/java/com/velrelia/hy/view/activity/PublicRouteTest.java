/*
 * Fills in and submits the publish-route form. One test reaches the form from the title button on
 * the my-posts screen, picks the user-finds-driver type, fills every field, picks a date and a car
 * model in dialogs and checks the stored route field by field; the other submits step by step and
 * checks that each missing or bad field gets its own toast and nothing is sent.
 */
package com.velrelia.hy.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velrelia.hy.AppTestBase;
import com.velrelia.hy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicRouteTest extends AppTestBase {
    /**
     * Current year, so a date picked one year ahead always lies in the future.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    private void set(PublicRouteActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Resets the toast shadow first so the assertion sees this submit's toast and not an earlier
     * one.
     */
    private void submitToasts(PublicRouteActivity a, String toast) {
        ShadowToast.reset();
        click(a.findViewById(R.id.submit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishesPassengerRouteFromMyPosts() throws Exception {
        login("u1", "Tom");
        MyPublicActivity my = launch(MyPublicActivity.class);
        my.findViewById(R.id.title_right).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PublicRouteActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is only checked; the form itself is launched directly.
        PublicRouteActivity a = launch(PublicRouteActivity.class);

        a.findViewById(R.id.user_find_driver).performClick();
        // Choosing the user-finds-driver type relabels the seat field.
        assertEquals("求带走人数：", ((TextView) a.findViewById(R.id.lable_seat_count)).getText().toString());
        set(a, R.id.et_start_point, "北京");
        set(a, R.id.et_end_point, "天津");
        set(a, R.id.et_phone, "13800138000");
        set(a, R.id.et_seat_count, "2");
        click(a.findViewById(R.id.tv_start_time));
        // Month 3 is picked, and the expected Calendar below uses month 2, which is also March
        // since Calendar months start at 0.
        pickInDialog(year + 1, 3, 15, 8, 30);
        click(a.findViewById(R.id.tv_car_model));
        pickInDialog(1);
        click(a.findViewById(R.id.submit));

        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.routes.size());
        JsonObject r = server.routes.get(0);
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds so the expected time matches a pick made to the
        // minute.
        c.clear();
        c.set(year + 1, 2, 15, 8, 30);
        assertEquals(c.getTimeInMillis(), r.get("startTime").getAsLong());
        // type 1 is the user-finds-driver choice made above; car model choice 1 is expected to be
        // stored as SUV.
        assertEquals(1, r.get("type").getAsInt());
        assertEquals("u1", r.get("openid").getAsString());
        assertEquals("北京", r.get("startPoint").getAsString());
        assertEquals("天津", r.get("endPoint").getAsString());
        assertEquals("13800138000", r.get("phone").getAsString());
        assertEquals(2, r.get("seatCount").getAsInt());
        assertEquals("SUV", r.get("carModel").getAsString());
    }

    @Test
    public void eachInvalidFieldHasItsOwnToastAndSendsNothing() throws Exception {
        login("u1", "Tom");
        PublicRouteActivity a = launch(PublicRouteActivity.class);
        submitToasts(a, "请输入出发地");
        set(a, R.id.et_start_point, "北京");
        submitToasts(a, "请输入目的地");
        set(a, R.id.et_end_point, "天津");
        // With both places set, the still-unset start time fails the future-time check.
        submitToasts(a, "出发时间不能小于当前时间");
        click(a.findViewById(R.id.tv_start_time));
        pickInDialog(year + 1, 3, 15, 8, 30);
        set(a, R.id.et_phone, "1380013800");
        submitToasts(a, "手机号码不合法");
        set(a, R.id.et_phone, "13800138000");
        submitToasts(a, "座位数不能为0");
        assertTrue(server.routes.isEmpty());
        assertFalse(a.isFinishing());
    }
}
