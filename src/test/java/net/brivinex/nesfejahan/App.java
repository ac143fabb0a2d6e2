package net.brivinex.nesfejahan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import newsserver.NewsServer;

/** What the tests share: the news server's stand-in, waiting on the main looper, storage. */
public final class App {

    /**
     * Static, so tests and helpers share one server; null while none is running.
     */
    public static NewsServer server;

    /** Each test of a screen: empty storage, and the server running until the test ends. */
    public static class Running extends ExternalResource {
        @Override
        protected void before() throws Exception {
            emptyStorage();
            startServer();
        }

        @Override
        protected void after() {
            stopServer();
        }
    }

    public static void startServer() throws Exception {
        server = new NewsServer();
    }

    public static void stopServer() {
        // A second call, or a call with no server started, does nothing.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** From now on the server answers this path with status 500 and no body. */
    public static void answerError(String path) {
        server.http().createContext(path, exchange -> {
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
    }

    /**
     * One external storage folder for every test, emptied: Downloader and FileProvider keep the
     * first folder they see for the whole JVM.
     */
    public static File emptyStorage() throws IOException {
        Path storage = Paths.get(System.getProperty("buildDir", "target"), "external-storage");
        if (Files.exists(storage)) {
            try (Stream<Path> files = Files.walk(storage)) {
                // Reverse order deletes children before their folders. The root goes too and is
                // made again below.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(storage);
        // Set before Environment is read, so the return value is this folder.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        return Environment.getExternalStorageDirectory();
    }

    /** Runs the main looper, its clock moving on, until the condition holds; 10 s at most. */
    public static void await(BooleanSupplier condition) {
        // The limit is wall-clock time. The condition is checked once more after the loop, so a
        // late success still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Moves the main looper's clock on in steps of 100 ms at most, each running what is due. */
    public static void idle(long millis) {
        // Example: idle(250) moves the clock 100, then 100, then 50 ms.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                // The real 10 ms sleep lets background threads post work onto the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        // Peeking waits without consuming; get then takes the intent, so the next call sees the
        // following start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
