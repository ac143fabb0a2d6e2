/*
 * Runs the app as the launcher would, under Robolectric with native graphics on a tall screen,
 * against a NewsServer started first and stopped in the finally block. The test builds
 * MainActivity from the package's launch intent. It waits until the banner pager has an adapter
 * and the grid holds at least ten cards, then keeps the looper running so images can arrive.
 * Finally it prints the visible texts and the banner and card counts, and draws the decor view
 * into a PNG.
 */
package net.brivinex.nesfejahan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import net.brivinex.nesfejahan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import newsserver.NewsServer;

/**
 * Starts the app the way its host does: the news server's stand-in, then MainActivity from the
 * launcher intent in Robolectric. Prints what the main screen shows and writes it to
 * target/main-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall phone screen, so the picture holds the grid's cards too
@Config(qualifiers = "w360dp-h1400dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity so that its first requests find a server. The finally block
        // stops it even if a later step throws.
        NewsServer server = new NewsServer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            ViewPager banners = activity.findViewById(R.id.viewPager);
            GridView grid = activity.findViewById(R.id.grid_list);
            // A 20 s wall-clock cap. If banners or cards never arrive, the loop ends and the
            // output shows whatever did load.
            long end = System.currentTimeMillis() + 20000;
            while ((banners.getAdapter() == null || grid.getCount() < 10) && System.currentTimeMillis() < end) {
                idle(10);
            }
            // let Picasso put the images in place
            for (int i = 0; i < 100; i++) {
                // 100 steps of 10 ms give the looper about one more second, with matching real
                // sleeps so image loads on other threads can post back.
                idle(10);
            }
            View screen = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(screen, texts);
            System.out.println("Main screen texts:" + texts);
            System.out.println("Banners: " + (banners.getAdapter() == null ? 0 : banners.getAdapter().getCount()));
            System.out.println("Grid cards: " + grid.getCount());

            // Sized from the laid-out decor view. Drawing the decor view onto this canvas renders
            // the whole window into the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The buildDir system property picks the output folder and defaults to target.
            File png = new File(System.getProperty("buildDir", "target"), "main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Both clocks move. idleFor runs main-looper tasks that come due within the interval on
     * Robolectric's clock, while the real sleep lets network threads deliver results that post
     * back to the looper.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so only what is on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A TextView, EditText included, prints its text. When the text is empty it prints its
            // hint in brackets, so an empty code box with a hint shows as [hint].
            if (text.length() > 0) {
                texts.append("\n  ").append(text);
            } else if (hint != null) {
                texts.append("\n  [").append(hint).append(']');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
