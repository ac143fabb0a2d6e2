/*
 * Opens the two image-slider screens with their intent extras and checks the slide image addresses
 * built from the NewsServer's answers, plus the slider's height. App.Running empties storage and
 * runs a fresh server around each test. The xhdpi qualifier fixes the density used for layout.
 */
package net.brivinex.nesfejahan.ui;

import static net.brivinex.nesfejahan.App.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import net.brivinex.nesfejahan.App;
import net.brivinex.nesfejahan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ImageScreensTest {

    @Rule
    public App.Running running = new App.Running();

    /** The image addresses of the screen's slides, once the given number has arrived. */
    static List<String> slides(Activity activity, int count) {
        SliderLayout banner = activity.findViewById(R.id.banner);
        ViewPagerEx pager = banner.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The pager's adapter is an InfinitePagerAdapter wrapper, so the real SliderAdapter is
        // taken from it to read the slides by index.
        SliderAdapter slides = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
        // Waits until the count equals count exactly, so an answer with more slides times out
        // instead of passing.
        await(() -> slides.getCount() == count);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            urls.add(slides.getSliderView(i).getUrl());
        }
        return urls;
    }

    /** The slider takes half the screen's height in pixels, within rounding. */
    static void assertBannerIsHalfTheScreen(Activity activity) {
        // The display height in pixels. The banner's layout height must be within 4 px of half of
        // it; for a 1280 px display, 636 to 644 passes.
        int screen = activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(screen / 2, activity.findViewById(R.id.banner).getLayoutParams().height, 4);
    }

    @Test
    public void codeImagesShowOneSlidePerFile() {
        // NsfCode 1001 is expected to give three slides, numbered 1 to 3 under the code's name.
        Activity activity = Robolectric.buildActivity(NsfImagePdfActivity.class,
                new Intent().putExtra("NsfCode", "1001")).setup().get();
        assertEquals(Arrays.asList("http://news.example/Android/Banl/code1001_1.png",
                "http://news.example/Android/Banl/code1001_2.png",
                "http://news.example/Android/Banl/code1001_3.png"), slides(activity, 3));
        assertBannerIsHalfTheScreen(activity);
    }

    @Test
    public void codeImagesErrorAnswerShowsToast() {
        // The error route is installed before the screen starts, so the screen's first request
        // gets status 500 and the toast follows.
        App.answerError("/Android/Php/LoadNsfFile.php");
        Robolectric.buildActivity(NsfImagePdfActivity.class, new Intent().putExtra("NsfCode", "1001")).setup();
        await(() -> ShadowToast.showedToast("خطایی رخ داده است"));
    }

    @Test
    public void bannerImagesShowOneSlidePerFile() {
        // BannerID 8 gives two slides, served from a different host than the code screen uses.
        Activity activity = Robolectric.buildActivity(NsfImagePdfActivityB.class,
                new Intent().putExtra("BannerID", "8")).setup().get();
        assertEquals(Arrays.asList("http://portal.example/Android/Banl/ip8_1.png",
                "http://portal.example/Android/Banl/ip8_2.png"), slides(activity, 2));
        assertBannerIsHalfTheScreen(activity);
    }
}
