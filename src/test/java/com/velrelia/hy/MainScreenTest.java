/*
 * Drives the main screen under Robolectric after a login: it launches MainActivity, switches
 * bottom tabs by clicking children of the tab bar, and checks which fragment is visible, that an
 * upload token reaches AppCache, that back goes to the home screen without finishing, and which
 * screens the second tab's rows open. Each click is followed by idling the main looper so posted
 * work runs before the assertions.
 */
package com.velrelia.hy;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.view.activity.AboutActivity;
import com.velrelia.hy.view.activity.MyPublicActivity;
import com.velrelia.hy.view.activity.UserInfoActivity;
import com.velrelia.hy.view.fragment.MainFragment;
import com.velrelia.hy.view.fragment.MineFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private MainActivity main;

    /**
     * Clicks the i-th child of the bottom tab bar, 0 for the home tab and 1 for the mine tab here,
     * then drains the main looper so the fragment switch is applied.
     */
    private void tab(int i) {
        ((ViewGroup) main.findViewById(R.id.main_bottom_tabs)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchTokenIsCachedAndBackGoesHome() throws Exception {
        login("me", "Tom");
        main = launch(MainActivity.class);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("Main");
        assertTrue(home instanceof MainFragment && home.isVisible());
        assertEquals(R.id.fragment_content, home.getId());
        // The token arrives asynchronously after launch, so the test polls for it.
        waitFor(() -> AppCache.uploadToken != null);

        tab(1);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("Mine");
        assertTrue(mine instanceof MineFragment && mine.isVisible());
        assertFalse(home.isVisible());
        tab(0);
        assertTrue(home.isVisible());
        assertFalse(mine.isVisible());

        // Back must start a HOME intent and leave the activity running, so the app moves to the
        // background instead of closing.
        main.onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void mineTabShowsNameAndOpensItsScreens() {
        login("me", "Tom");
        main = launch(MainActivity.class);
        tab(1);
        assertEquals("Tom", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // Parallel arrays: clicking ids[i] must start screens[i].
        int[] ids = {R.id.header, R.id.my_public, R.id.about_us};
        Class<?>[] screens = {UserInfoActivity.class, MyPublicActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks by a post
            assertEquals(screens[i].getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
