/*
 * Drives MainActivity through its launcher intent against the NewsServer, with App.Running
 * emptying storage and starting a fresh server for each test. Tests cover the banner pager's
 * auto-advance, the paged grid of cards and what each card opens, and the news code box with its
 * answers, errors and downloads. Waits go through App.await and App.idle, which move the main
 * looper's clock while real sleeps let network answers arrive. Downloaded files are compared byte
 * for byte with the files under the server's www folder.
 */
package net.brivinex.nesfejahan.ui;

import static net.brivinex.nesfejahan.App.await;
import static net.brivinex.nesfejahan.App.nextStarted;
import static net.brivinex.nesfejahan.App.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import net.brivinex.nesfejahan.App;
import net.brivinex.nesfejahan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public App.Running running = new App.Running();

    static MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.brivinex.nesfejahan");
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views can be queried at once.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The main screen with both grid pages laid out. */
    static MainActivity launchWithGrid() {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.grid_list);
        // Twelve child views means both grid pages have arrived and been laid out.
        await(() -> grid.getChildCount() == 12);
        return activity;
    }

    @Test
    public void launcherOpensMainScreen() {
        MainActivity activity = launch();
        assertEquals(MainActivity.class, activity.getClass());
        // isShown requires the view and every ancestor to be visible.
        for (int id : new int[]{R.id.viewPager, R.id.rvNews, R.id.grid_list, R.id.etNsfCode, R.id.ivNsfBtn, R.id.mnu_us}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void bannersFillTheSliderAndMoveOnEveryThreeSeconds() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        // Three banners are expected, with the pager starting on the first.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Waiting for the first image before timing makes the advance checks start after the
        // banners have loaded.
        await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // After 3 s the pager is on page 1. Six more seconds move it to 2 and then wrap it to 0,
        // since there are only three pages.
        App.idle(3000);
        assertEquals(1, pager.getCurrentItem());
        App.idle(6000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void bannerErrorAnswerShowsToast() {
        // With the banner route failing, the toast appears and the pager never gets an adapter.
        App.answerError("/Android/Php/get_banner.php");
        MainActivity activity = launch();
        await(() -> ShadowToast.showedToast("خطایی رخ داده است"));
        assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void noConnectionShowsTheSliderAndGridToasts() {
        // With no server, the slider request and the grid request both fail, each with its own
        // toast.
        App.stopServer();
        launch();
        await(() -> ShadowToast.showedToast("خطا در ارتباط"));
        await(() -> ShadowToast.showedToast("خطا در برقراری اتصال با سرور !"));
    }

    @Test
    public void gridShowsFirstPageThenAddsTheNextAtTheEnd() {
        MainActivity activity = launch();
        // The first wait sees the first page arrive and the second waits for the total of twelve.
        await(() -> activity.hash_newslist.size() >= 10);
        await(() -> activity.hash_newslist.size() == 12);
        // One more second shows that no further page is appended; any extra page would push the
        // size past 12.
        App.idle(1000);
        assertEquals(12, activity.hash_newslist.size());
        for (int i = 0; i < 12; i++) {
            // IDs 1 to 12 in order show the second page was appended after the first.
            assertEquals(String.valueOf(i + 1), activity.hash_newslist.get(i).get("ID"));
        }
    }

    @Test
    public void gridCardsShowSummaryColourAndImageOrGreyBox() {
        GridView grid = launchWithGrid().findViewById(R.id.grid_list);
        // Card 0 has a summary, drawn in the expected yellow.
        TextView summary = grid.getChildAt(0).findViewById(R.id.discrip);
        assertEquals("گزارش تصویری نمایشگاه کتاب", summary.getText().toString());
        assertEquals(Color.parseColor("#FFEB3B"), summary.getCurrentTextColor());
        ImageView image = grid.getChildAt(0).findViewById(R.id.row_list_img1);
        await(() -> image.getDrawable() != null);

        // Card 7 has no summary, so its bgDisrip view has no background.
        View noSummary = grid.getChildAt(7);
        assertNull(noSummary.findViewById(R.id.bgDisrip).getBackground());

        // Card 8 has no image, so its image view gets a dark grey background and its bgDisrip view
        // is gone.
        View noImage = grid.getChildAt(8);
        assertEquals(Color.DKGRAY, ((ColorDrawable) noImage.findViewById(R.id.row_list_img1).getBackground()).getColor());
        assertEquals(View.GONE, noImage.findViewById(R.id.bgDisrip).getVisibility());
    }

    @Test
    public void gridCardsOpenImagesScreenOrLink() {
        MainActivity activity = launchWithGrid();
        GridView grid = activity.findViewById(R.id.grid_list);
        // Card 0 opens the image screen with its ID as BannerID. Card 6 opens its link with
        // ACTION_VIEW.
        grid.getChildAt(0).performClick();
        Intent images = nextStarted(activity);
        assertEquals(NsfImagePdfActivityB.class.getName(), images.getComponent().getClassName());
        assertEquals("1", images.getStringExtra("BannerID"));

        grid.getChildAt(6).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://news.example/fa/news/700"), link.getData());
    }

    @Test
    public void gridDownloadCardsSaveAndOpenTheirFile() throws Exception {
        MainActivity activity = launchWithGrid();
        GridView grid = activity.findViewById(R.id.grid_list);
        // Each row holds the card index, the storage folder, the file name and the expected MIME
        // type.
        String[][] cards = {{"1", "VIDEOs", "festival.mp4", "video/*"}, {"2", "AUDIOs", "interview.wav", "audio/*"},
                {"3", "PDFs", "nowruz.pdf", "application/pdf"}, {"4", "IMAGEs", "photo.png", "image/*"},
                {"5", "PDFs", "speech.pdf", "application/pdf"}};
        for (String[] card : cards) {
            grid.getChildAt(Integer.parseInt(card[0])).performClick();
            assertOpensDownloadedFile(activity, card[1], card[2], card[3]);
        }
    }

    /**
     * Expects the next started activity to view the downloaded file through the app's FileProvider
     * authority with read permission granted and the given type. The file must match the served
     * bytes, and the latest dialog must be closed by then.
     */
    void assertOpensDownloadedFile(MainActivity activity, String folder, String name, String mime) throws Exception {
        Intent view = nextStarted(activity);
        File file = new File(Environment.getExternalStorageDirectory(), "Exampleapp/" + folder + "/" + name);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(mime, view.getType());
        assertEquals(FileProvider.getUriForFile(activity, "net.brivinex.nesfejahan.provider", file), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/www/files", name)), Files.readAllBytes(file.toPath()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
    }

    /**
     * Types the code and then taps the button, as a user would.
     */
    static void enterCode(MainActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.etNsfCode)).setText(code);
        activity.findViewById(R.id.ivNsfBtn).performClick();
    }

    @Test
    public void newsCodeBoxChecksItsInput() {
        MainActivity activity = launch();
        EditText box = activity.findViewById(R.id.etNsfCode);
        // An empty code does nothing: no activity starts and no toast for a short code appears.
        enterCode(activity, "");
        App.idle(500);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(ShadowToast.showedToast("کد خبر 4 رقمی می باشد!"));

        enterCode(activity, "123");
        assertTrue(ShadowToast.showedToast("کد خبر 4 رقمی می باشد!"));
        // A short code stays in the box for correction. A four-digit code is cleared at once,
        // before any answer.
        assertEquals("123", box.getText().toString());

        enterCode(activity, "9999");
        assertEquals("", box.getText().toString());
        // 9999 has no file, so the not-found toast appears and no activity starts.
        await(() -> ShadowToast.showedToast("فایل مورد نظر شما یافت نشد"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void newsCodeOpensImagesScreenOrLink() {
        MainActivity activity = launch();
        // 1001 opens the images screen with the code as NsfCode. 1007 opens its link with
        // ACTION_VIEW.
        enterCode(activity, "1001");
        Intent images = nextStarted(activity);
        assertEquals(NsfImagePdfActivity.class.getName(), images.getComponent().getClassName());
        assertEquals("1001", images.getStringExtra("NsfCode"));

        enterCode(activity, "1007");
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://news.example/fa/news/1007"), link.getData());
    }

    @Test
    public void newsCodeDownloadsSaveAndOpenTheirFile() throws Exception {
        MainActivity activity = launch();
        // Codes 1002 to 1006 each download one file type. 1004 and 1005 both land in PDFs.
        String[][] codes = {{"1002", "VIDEOs", "code1002.mp4", "video/*"}, {"1003", "AUDIOs", "code1003.wav", "audio/*"},
                {"1004", "PDFs", "code1004.pdf", "application/pdf"}, {"1005", "PDFs", "code1005.pdf", "application/pdf"},
                {"1006", "IMAGEs", "code1006.png", "image/*"}};
        for (String[] code : codes) {
            enterCode(activity, code[0]);
            assertOpensDownloadedFile(activity, code[1], code[2], code[3]);
        }
    }

    @Test
    public void newsCodeErrorOrEmptyAnswerShowsItsMessage() {
        MainActivity activity = launch();
        // A one-element array, so the handler lambda can read a status that the test changes
        // between requests.
        int[] status = {500};
        // Replaces the code lookup's answer with [], first with status 500 and then 200. The two
        // toasts show that an error answer and an empty answer are told apart.
        server.http().createContext("/Android/Php/LoadNsfFile.php", exchange -> {
            exchange.sendResponseHeaders(status[0], 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        enterCode(activity, "1001");
        await(() -> ShadowToast.showedToast("خطایی رخ داده است"));
        status[0] = 200;
        enterCode(activity, "1001");
        await(() -> ShadowToast.showedToast("فایل مورد نظر شما یافت نشد"));
        // Neither answer starts an activity.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void newsCodeFailureShowsItsMessage() {
        MainActivity activity = launchWithGrid();
        // the grid's request past its last page ends too, before the server goes
        App.idle(1000);
        // With the server stopped after launch, the code request fails to connect, and the toast
        // text is expected to contain the server's host name.
        App.stopServer();
        enterCode(activity, "1001");
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("news-site.example"));
    }
}
