/*
 * Tests Downloader against an external storage folder emptied before each test, where its files
 * live under an Exampleapp folder. The listener records each callback as a string in events, so a
 * whole sequence can be compared at once and last() can be polled with await until success or
 * failure arrives. Tests that use the network start the NewsServer themselves and tearDown stops
 * it. The existing-file and folder-helper tests run without one.
 */
package net.brivinex.nesfejahan.api.dl;

import static net.brivinex.nesfejahan.App.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.brivinex.nesfejahan.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    File storage;
    File app;
    Downloader downloader;
    /**
     * Callbacks in arrival order. JUnit makes a new instance for each test method, so every test
     * starts with an empty list.
     */
    List<String> events = new ArrayList<>();

    Downloader.DownloaderListener listener = new Downloader.DownloaderListener() {
        public void onStart() {
            events.add("start");
        }

        public void onDownloading(long current, long total) {
            events.add("downloading " + current + " of " + total);
        }

        public void onSuccess(String path, File file) {
            events.add("success " + path + " " + file);
        }

        public void onFailed(String error, File file) {
            events.add("failed " + file);
        }
    };

    @Before
    public void setUp() throws Exception {
        storage = App.emptyStorage();
        app = new File(storage, "Exampleapp");
        downloader = Downloader.getDownloader(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the server only if this test started one, since stopServer does nothing when none
        // is running.
        App.stopServer();
    }

    String last() {
        // Returns an empty string before any callback, so the startsWith checks polled by await
        // are simply false.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    @Test
    public void existingFileSucceedsAtOnceWithoutRequest() throws Exception {
        // No server runs here, so success can only come from the file already in place. The
        // expected sequence has progress reported as 100 of 0 and the full path given as both path
        // and file.
        File file = new File(app, "PDFs/here.pdf");
        assertTrue(file.getParentFile().mkdirs());
        Files.write(file.toPath(), new byte[]{1});
        downloader.download("http://news-site.example/files/nowruz.pdf", "/PDFs/here.pdf", null, listener);
        assertEquals(List.of("start", "downloading 100 of 0", "success " + file + " " + file), events);
    }

    @Test
    public void downloadMakesTheFoldersAndSavesTheFile() throws Exception {
        // The expected list has exactly one progress event, naming the file's full length as both
        // current and total, compared with the bytes in the server's www folder.
        App.startServer();
        downloader.download("http://news-site.example/files/budget.pdf", "/PDFs/budget.pdf", "d1", listener);
        File file = new File(app, "PDFs/budget.pdf");
        await(() -> last().startsWith("success"));
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/www/files/budget.pdf"));
        assertEquals(List.of("start", "downloading " + served.length + " of " + served.length, "success " + file + " " + file), events);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        // The id d1 lets the download's record be looked up afterwards, and destroy clears that
        // record.
        assertEquals("http://news-site.example/files/budget.pdf", downloader.getDownloadInfoById("d1").getUrl());
        downloader.destroy();
        assertNull(downloader.getDownloadInfoById("d1"));
    }

    @Test
    public void nestedFoldersAreMadeInsideTheAppFolder() throws Exception {
        App.startServer();
        // A PDFs folder at the storage root is a decoy. The file must land under Exampleapp/PDFs,
        // with the download making the nested folder beneath it.
        assertTrue(new File(storage, "PDFs").mkdir());
        downloader.download("http://news-site.example/files/budget.pdf", "/PDFs/2026/budget.pdf", null, listener);
        await(() -> last().startsWith("success"));
        assertTrue(new File(app, "PDFs/2026/budget.pdf").isFile());
    }

    @Test
    public void failedDownloadReportsItsFile() throws Exception {
        App.startServer();
        // missing.pdf is expected to fail. Only the reported file is compared, not the error text.
        downloader.download("http://news-site.example/files/missing.pdf", "/PDFs/missing.pdf", "d2", listener);
        await(() -> last().startsWith("failed"));
        assertEquals("failed " + new File(app, "PDFs/missing.pdf"), last());
    }

    @Test
    public void removeCurrentDownloadStopsIt() throws Exception {
        App.startServer();
        CountDownLatch paused = new CountDownLatch(1);
        // This route replaces the server's answer for the path. It declares two bytes, sends one,
        // then blocks on the latch, holding the download mid-transfer.
        App.server.http().createContext("/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            OutputStream out = exchange.getResponseBody();
            out.write(1);
            out.flush();
            try {
                paused.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            out.write(2);
            exchange.close();
        });
        downloader.download("http://news-site.example/slow.mp4", "/VIDEOs/slow.mp4", "d3", listener);
        await(() -> last().startsWith("downloading"));
        // Removal happens while the handler is still blocked. Only after it is the latch released,
        // so the second byte comes after the download was removed.
        downloader.removeCurrentDownload();
        paused.countDown();
        // A second of looper time lets any late callback arrive, so the assertion below would
        // catch a stray progress, success or failure event.
        App.idle(1000);
        assertEquals(List.of("start", "downloading 1 of 2"), events);
    }

    @Test
    public void folderAndFileHelpersWorkInTheAppFolder() throws Exception {
        // No server is needed, since these helpers only touch the file system.
        downloader.createFolderInRoot("Exampleapp");
        downloader.createFoldersInNesfeJahan("A", "B");
        downloader.createFolderInNesfeJahan("C");
        assertTrue(new File(app, "A").isDirectory() && new File(app, "B").isDirectory() && new File(app, "C").isDirectory());
        // hasFolder looks at the storage root. Exampleapp is there, but A sits inside Exampleapp
        // and so is not found.
        assertTrue(downloader.hasFolder("Exampleapp"));
        assertFalse(downloader.hasFolder("A"));
        Files.write(new File(app, "B/f.txt").toPath(), new byte[]{1});
        assertTrue(downloader.hasFile(app.getPath(), "B/f.txt"));
        // A folder still holding a file is not removed. Once the file is gone the folder is
        // removed, and removing a folder that does not exist also reports true.
        assertFalse(downloader.removedFolder("B"));
        assertTrue(downloader.removedFile("B", "f.txt"));
        assertFalse(downloader.hasFile(app.getPath(), "B/f.txt"));
        assertTrue(downloader.removedFolder("B"));
        assertFalse(new File(app, "B").exists());
        assertTrue(downloader.removedFolder("missing"));
    }
}
