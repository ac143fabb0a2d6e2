package net.brivinex.nesfejahan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import net.brivinex.nesfejahan.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NewsServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherOpensMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.brivinex.nesfejahan");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.grid_list));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        long end = System.currentTimeMillis() + 10000;
        while ((pager.getAdapter() == null || activity.hash_adminlist.size() < 12) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(12, activity.hash_adminlist.size());
    }
}
