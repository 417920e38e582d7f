package com.velrelia.hy;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrelia.hy.entity.UserEntity;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.utils.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app server replacement on a free port, points the app at it and clears what the
 * process keeps between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;
    protected HYApplication app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        Api.APP_HOST = "http://localhost:" + server.getPort() + "/";
        app = HYApplication.getInstance();
        AppCache.currentUser = null;
        AppCache.uploadToken = null;
    }

    /** ButterKnife takes one click until a main-looper post re-enables it; a test's end drops that post. */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Creates, starts and resumes the activity; it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, while the server answers on its thread. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** A user the server knows, made the logged-in one. */
    protected UserEntity login(String openid, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("name", name);
        user.addProperty("gender", "男");
        user.addProperty("iconurl", "");
        server.users.put(openid, user);
        AppCache.currentUser = new Gson().fromJson(user, UserEntity.class);
        return AppCache.currentUser;
    }

    /** A route of that user; a higher id is published later, so it is listed first. */
    protected void seedRoute(String openid, int id, int type, long startTime) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.addProperty("openid", openid);
        r.addProperty("startPoint", "S" + id);
        r.addProperty("endPoint", "E");
        r.addProperty("startTime", startTime);
        r.addProperty("seatCount", 3);
        r.addProperty("phone", "138" + id);
        r.addProperty("carModel", "");
        r.addProperty("publicTime", 1000L * id);
        server.routes.add(r);
    }

    /** Clicks the view, then runs the main looper (so the next ButterKnife click is taken). */
    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the latest dialog's NumberPickers, in order, to the values, then clicks its 确定. */
    protected void pickInDialog(int... values) {
        List<View> views = new ArrayList<>();
        collectViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int i = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        fail("no 确定 in the dialog");
    }

    private static void collectViews(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
