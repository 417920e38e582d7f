/*
 * Drives LoginActivity against the test server. The WeChat account is given through the system
 * properties wechat.uid, name, gender and iconurl, and leaving wechat.uid unset makes WeChat
 * report it is not installed. The tests cover a new user being added, stored and sent to the main
 * screen; refusals before agreement or without WeChat; and the agreement link opening a web page.
 */
package com.velrelia.hy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.velrelia.hy.entity.UserEntity;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.SPManager;
import com.velrelia.hy.view.activity.LoginActivity;
import com.velrelia.hy.view.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @After
    public void clearWeChat() {
        // System properties are process-wide, so an account left set would leak into the next
        // test.
        for (String key : new String[]{"uid", "name", "gender", "iconurl"}) {
            System.clearProperty("wechat." + key);
        }
    }

    @Test
    public void newWeChatUserIsAddedStoredAndOpensMain() throws Exception {
        System.setProperty("wechat.uid", "wx-1");
        System.setProperty("wechat.name", "Bo");
        System.setProperty("wechat.gender", "女");
        System.setProperty("wechat.iconurl", "http://i/1.png");
        LoginActivity login = launch(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // Clicked after the agreement box is checked. The login then talks to the server on
        // another thread, so waitFor keeps running the main looper until an activity start has
        // been queued.
        login.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The server's user map shows the new openid was added with the WeChat name and gender.
        assertEquals("Bo", server.users.get("wx-1").get("name").getAsString());
        assertEquals("女", server.users.get("wx-1").get("gender").getAsString());
        // The user must be both persisted under the key user and cached in AppCache, with the
        // WeChat icon URL kept.
        UserEntity stored = (UserEntity) SPManager.readObject(app, "user");
        assertEquals("wx-1", stored.getOpenid());
        assertEquals("wx-1", AppCache.currentUser.getOpenid());
        assertEquals("http://i/1.png", AppCache.currentUser.getIconurl());
    }

    @Test
    public void loginRefusedWithoutAgreementOrWeChat() throws Exception {
        System.setProperty("wechat.uid", "wx-2");
        LoginActivity login = launch(LoginActivity.class);
        // The agreement box is still unchecked, so the click is refused with a toast and nothing
        // reaches the server.
        login.findViewById(R.id.login).performClick();
        // Runs the main looper so the toast is posted before its text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未同意用户协议，不能使用本App", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.isEmpty());

        // Clearing the uid before checking the box makes this second refusal come from WeChat
        // rather than from the agreement.
        System.clearProperty("wechat.uid");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal nothing may be stored, cached or started.
        assertNull(SPManager.readObject(app, "user"));
        assertNull(AppCache.currentUser);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreementOpensWebPageWithoutTitle() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's shared click debounce
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Built from APP_HOST, which AppTestBase points at the local server, so the expected URL
        // follows the test's port.
        String url = Api.APP_HOST + "user/agreement.html";
        assertEquals(url, intent.getStringExtra(WebActivity.URL));

        // Robolectric only records the start, so the captured intent is launched by hand to check
        // the page it loads.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // For this page the web screen hides its title bar.
        assertEquals(View.GONE, web.findViewById(R.id.title).getVisibility());
    }
}
