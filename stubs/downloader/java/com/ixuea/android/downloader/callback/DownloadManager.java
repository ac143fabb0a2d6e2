// Stand-in for the download library com.ixuea:android-downloader: runs each download on a
// background thread, streaming its URL into its path, and reports to its listener on the main
// thread.
package com.ixuea.android.downloader.callback;

import android.os.Handler;
import android.os.Looper;

import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final Set<DownloadInfo> running = ConcurrentHashMap.newKeySet();

    public void download(final DownloadInfo downloadInfo) {
        downloads.put(downloadInfo.getId(), downloadInfo);
        running.add(downloadInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(downloadInfo);
            }
        }, "download-" + downloadInfo.getId()).start();
    }

    private void transfer(DownloadInfo downloadInfo) {
        final DownloadListener listener = downloadInfo.getDownloadListener();
        mainHandler.post(listener::onStart);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadInfo.getUrl()).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + downloadInfo.getUrl());
                }
                final long size = connection.getContentLengthLong();
                long progress = 0;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(downloadInfo.getPath())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        if (!running.contains(downloadInfo)) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        progress += n;
                        final long current = progress;
                        mainHandler.post(() -> listener.onDownloading(current, size));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (running.remove(downloadInfo)) {
                mainHandler.post(listener::onDownloadSuccess);
            }
        } catch (final IOException e) {
            if (running.remove(downloadInfo)) {
                mainHandler.post(() -> listener.onDownloadFailed(new DownloadException(e.getMessage(), e)));
            }
        }
    }

    /** Stops every running download; each reports onPaused. */
    public void pauseAll() {
        for (DownloadInfo downloadInfo : running) {
            if (running.remove(downloadInfo)) {
                mainHandler.post(downloadInfo.getDownloadListener()::onPaused);
            }
        }
    }

    public DownloadInfo getDownloadById(String id) {
        return downloads.get(id);
    }

    /** Stops what runs and forgets every download. */
    public void destroy() {
        pauseAll();
        downloads.clear();
    }
}
