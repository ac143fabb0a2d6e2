/*
 * Checks under Robolectric where each screen's menu and header controls lead, and whether the
 * tapping screen closes. launch builds a screen from an intent. tap clicks one view, takes the
 * next started intent from App.nextStarted and compares isFinishing with the expected value.
 * assertOpens checks the target class and its "Mode" extra. iconOf reads which drawable resource
 * an icon was made from, which tells a lit menu icon from a plain one. A tap that closes a screen
 * leaves it finishing, so tests launch a fresh screen before each closing tap.
 */
package net.brivinex.nesfejahan.ui;

import static net.brivinex.nesfejahan.App.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import net.brivinex.nesfejahan.App;
import net.brivinex.nesfejahan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The info, about and contact pages, and the bottom menu of every screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own App.Running
     * rule instance.
     */
    @Rule
    public App.Running running = new App.Running();

    /**
     * setup() runs the activity through create, start and resume to visible, so its views and
     * click listeners exist before any tap. The intent becomes the screen's getIntent(), so extras
     * such as "Mode" reach it.
     */
    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the control and returns the screen it opens; checks whether the tapping one closed. */
    static Intent tap(Activity activity, int id, boolean closes) {
        // performClick calls the view's listener directly, so any start and finish() it makes are
        // recorded before the next line reads them.
        activity.findViewById(id).performClick();
        Intent intent = nextStarted(activity);
        // Checked after the start, so a screen that starts its target and then finishes passes
        // with closes set to true, while false demands that the screen is still open.
        assertEquals(closes, activity.isFinishing());
        return intent;
    }

    static void assertOpens(Intent intent, Class<?> screen, String mode) {
        // Only explicit intents fit here: an intent with no component would throw on getClassName,
        // which is why outside links are checked by action and data instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null mode asserts that the intent carries no "Mode" extra at all, since getStringExtra
        // gives null when the extra is absent.
        assertEquals(mode, intent.getStringExtra("Mode"));
    }

    static int iconOf(Activity activity, int id) {
        // The cast needs the id to name an ImageView. The resource id is what tells a plain icon
        // apart from its lit variant, for example us from usb.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void infoButtonOpensInfoPage() {
        // The main screen stays open after opening the info page, hence false.
        Intent intent = tap(MainActivityTest.launch(), R.id.ivNsfInfo, false);
        assertOpens(intent, NsfInfoActivity.class, "NsfInfo");
        NsfInfoActivity info = launch(NsfInfoActivity.class, intent);
        assertEquals(info.getString(R.string.nsfInfo_text), ((TextView) info.findViewById(R.id.nsfDescription)).getText().toString());
        // In info mode the about icon keeps its plain drawable.
        assertEquals(R.drawable.us, iconOf(info, R.id.mnu_us));
    }

    @Test
    public void aboutOpensAboutPageWithItsIconLit() {
        Intent intent = tap(MainActivityTest.launch(), R.id.mnu_us, false);
        assertOpens(intent, NsfInfoActivity.class, "NsfAbout");
        NsfInfoActivity about = launch(NsfInfoActivity.class, intent);
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.nsfDescription)).getText().toString());
        // The same screen in NsfAbout mode shows the about text and lights its own menu icon.
        assertEquals(R.drawable.usb, iconOf(about, R.id.mnu_us));
    }

    @Test
    public void contactOpensContactPageWithItsIconLit() {
        Intent intent = tap(MainActivityTest.launch(), R.id.mnu_cnt, false);
        // The contact page is started with no "Mode" extra.
        assertOpens(intent, ContactActivity.class, null);
        assertEquals(R.drawable.contactb, iconOf(launch(ContactActivity.class, intent), R.id.mnu_cnt));
    }

    /** The two outside links every menu has; they leave the screen open. */
    static void assertOutsideLinks(Activity activity) {
        // Each tap expects the screen to stay open, so the second link is tapped on a live screen.
        Intent srs = tap(activity, R.id.mnu_srs, false);
        assertEquals(Intent.ACTION_VIEW, srs.getAction());
        assertEquals(Uri.parse("https://sapp.ir/"), srs.getData());
        Intent insta = tap(activity, R.id.mnu_insta, false);
        assertEquals(Intent.ACTION_VIEW, insta.getAction());
        assertEquals(Uri.parse("https://instagram.com/example_account"), insta.getData());
    }

    @Test
    public void mainMenuOpensEachTargetAndExitCloses() {
        MainActivity main = MainActivityTest.launch();
        assertOutsideLinks(main);
        // Exit is only checked for closing the screen, so it is clicked directly rather than
        // through tap.
        main.findViewById(R.id.iv_exit).performClick();
        assertTrue(main.isFinishing());
        // A second main screen is needed because the first is already finishing.
        MainActivity other = MainActivityTest.launch();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pageMenusOpenEachTargetAndCloseThePage() {
        // Info needs the NsfAbout mode and the feed needs category "1". Contact gets a bare
        // intent.
        Intent about = new Intent().putExtra("Mode", "NsfAbout");
        Intent feed = new Intent().putExtra("Mode", "1");
        // screens and intents are parallel arrays, and index i pairs a screen with the intent it
        // is launched with.
        Class<?>[] screens = {ContactActivity.class, NsfInfoActivity.class, RSS_Activity.class};
        Intent[] intents = {new Intent(), about, feed};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            assertOutsideLinks(launch(screen, intents[i]));
            // Every closing tap gets a freshly launched screen, because the previous tap left its
            // screen finishing.
            assertOpens(tap(launch(screen, intents[i]), R.id.mnu_home, true), MainActivity.class, null);
            assertOpens(tap(launch(screen, intents[i]), R.id.mnu_us, true), NsfInfoActivity.class, "NsfAbout");
            // On the contact screen its own contact button is not checked.
            if (screen != ContactActivity.class) {
                assertOpens(tap(launch(screen, intents[i]), R.id.mnu_cnt, true), ContactActivity.class, null);
            }
        }
        NsfInfoActivity info = launch(NsfInfoActivity.class, about);
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }

    @Test
    public void imageScreenMenusOpenEachTargetAndHomeCloses() {
        // The first image screen is keyed by NsfCode and the second by BannerID.
        Intent code = new Intent().putExtra("NsfCode", "1001");
        Intent banner = new Intent().putExtra("BannerID", "1");
        for (Activity screen : new Activity[]{launch(NsfImagePdfActivity.class, code), launch(NsfImagePdfActivityB.class, banner)}) {
            assertOutsideLinks(screen);
            // Home on these screens is checked only for closing, unlike the page menus, where it
            // must also open MainActivity.
            screen.findViewById(R.id.mnu_home).performClick();
            assertTrue(screen.isFinishing());
        }
        // New screens are built each round because the closing taps of the previous loop left them
        // finishing.
        for (Activity screen : new Activity[]{launch(NsfImagePdfActivity.class, code), launch(NsfImagePdfActivityB.class, banner)}) {
            assertOpens(tap(screen, R.id.mnu_us, true), NsfInfoActivity.class, "NsfAbout");
        }
        for (Activity screen : new Activity[]{launch(NsfImagePdfActivity.class, code), launch(NsfImagePdfActivityB.class, banner)}) {
            assertOpens(tap(screen, R.id.mnu_cnt, true), ContactActivity.class, null);
        }
    }
}
