/*
 * Checks the news feed screen: the six category tiles on the main strip start RSS_Activity with
 * Mode "1" to "6", and Mode n shows category n - 1. assertShowsFeed waits for the list and checks
 * three rows, the category title, the header colour and the first row's title. The tests then
 * cover tab switching, refresh, opening an item's link, and a failed feed, which must give an
 * empty list and a toast.
 */
package net.brivinex.nesfejahan.ui;

import static net.brivinex.nesfejahan.App.await;
import static net.brivinex.nesfejahan.App.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import net.brivinex.nesfejahan.App;
import net.brivinex.nesfejahan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssActivityTest {

    /**
     * NAMES and COLOURS are parallel, indexed by category, which is Mode minus one. For example,
     * Mode "5" gives index 4, so NAMES[4] with R.color.eco.
     */
    static final String[] NAMES = {"ورزش", "تکنولوژی", "فرهنگ و هنر", "سلامت", "اقتصاد", "اصفهان"};
    static final int[] COLOURS = {R.color.sport, R.color.techno, R.color.calture, R.color.sala, R.color.eco, R.color.esf};

    @Rule
    public App.Running running = new App.Running();

    static RSS_Activity launch(String mode) {
        Intent intent = new Intent().putExtra("Mode", mode);
        return Robolectric.buildActivity(RSS_Activity.class, intent).setup().get();
    }

    /** Waits for the feed of the given category (0 to 5) and checks the screen shows it. */
    static void assertShowsFeed(RSS_Activity activity, int category) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Both conditions are needed: an adapter may be set before any row is laid out, and
        // getChildAt(0) below needs a row.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
        String name = NAMES[category];
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The header's background must be a ColorDrawable or the cast throws. The expected value
        // is the resolved colour resource.
        assertEquals(activity.getResources().getColor(COLOURS[category]),
                ((ColorDrawable) activity.findViewById(R.id.l3).getBackground()).getColor());
        // The first row's title must be the fixed prefix with the number 1 followed by the
        // category name.
        assertEquals("خبر 1 " + name, ((TextView) list.getChildAt(0).findViewById(R.id.rss_title)).getText().toString());
    }

    @Test
    public void categoryTapOnMainStripOpensItsFeed() {
        MainActivity main = MainActivityTest.launch();
        RecyclerView strip = main.findViewById(R.id.rvNews);
        for (int i = 0; i < 6; i++) {
            final int position = i;
            // A tile off screen has no view holder, so the test scrolls to it and waits until the
            // holder exists before clicking.
            strip.scrollToPosition(position);
            await(() -> strip.findViewHolderForAdapterPosition(position) != null);
            strip.findViewHolderForAdapterPosition(position).itemView.performClick();
            Intent intent = nextStarted(main);
            assertEquals(RSS_Activity.class.getName(), intent.getComponent().getClassName());
            // Mode is the 1-based position: position 0 gives "1" and position 5 gives "6".
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("Mode"));
        }
        assertShowsFeed(launch("1"), 0);
    }

    @Test
    public void eachModeShowsItsCategory() {
        // The loop starts at index 1, with Mode "2", because Mode "1" is checked at the end of
        // categoryTapOnMainStripOpensItsFeed.
        for (int i = 1; i < 6; i++) {
            assertShowsFeed(launch(String.valueOf(i + 1)), i);
        }
    }

    @Test
    public void tabsSwitchCategoryAndRefreshReloadsIt() {
        RSS_Activity activity = launch("1");
        assertShowsFeed(activity, 0);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        int[] tabs = {R.id.tv_t1, R.id.tv_t2, R.id.tv_t3, R.id.tv_t4, R.id.tv_t5, R.id.tv_t6};
        for (int i = 0; i < 6; i++) {
            // Clearing the adapter first makes assertShowsFeed wait for the feed the tab loads,
            // instead of passing at once on the previous one.
            list.setAdapter(null);
            activity.findViewById(tabs[i]).performClick();
            assertShowsFeed(activity, i);
        }
        list.setAdapter(null);
        // Refresh comes after the last tab, tv_t6, so it must reload category 5.
        activity.findViewById(R.id.refresh).performClick();
        assertShowsFeed(activity, 5);
    }

    @Test
    public void feedItemTapOpensItsLink() {
        RSS_Activity activity = launch("5");
        assertShowsFeed(activity, 4);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Tapping the second row, index 1, must start a view intent for that item's link.
        list.getChildAt(1).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://news.example/fa/news/2102"), link.getData());
    }

    @Test
    public void feedFailureShowsToastAndEmptyList() {
        // The server is stopped before launch, so the feed request fails. The screen must still
        // set an adapter, with zero items, and show a toast.
        App.stopServer();
        RSS_Activity activity = launch("2");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The wait covers only the adapter, since an empty list never has a child row.
        await(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
