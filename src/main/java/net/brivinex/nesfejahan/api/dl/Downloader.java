/*
 * Keeps one shared downloader that saves remote files under an app folder in external storage and
 * reports progress through DownloaderListener. download first creates each parent folder of the
 * target path. It then either reports an already saved file at once, or hands a DownloadInfo to a
 * lazily created DownloadManager and forwards that manager's callbacks to the listener. The
 * remaining methods create, test and delete folders and files beneath the same roots, and pause,
 * look up or shut down the shared manager's work.
 */
package net.brivinex.nesfejahan.api.dl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;

public class Downloader {

    /**
     * Single shared instance: the first caller's context is kept, and contexts passed in later
     * calls are ignored.
     */
    @SuppressLint("StaticFieldLeak")
    private static Downloader downloader = null;

    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Every download path is resolved under this folder, so the paths passed to download are
     * relative to it.
     */
    private static final String ROOT_NESFEJAHAN = ROOT_DIR + "/Exampleapp";

    private DownloadManager downloadManager = null;
    private Context context;

    private Downloader(Context context) { this.context = context; }
    public static Downloader getDownloader(Context context) {
        if (downloader == null) {
            downloader = new Downloader(context);
        }

        return downloader;
    }

    /**
     * Built on first use from the application context, so removeCurrentDownload,
     * getDownloadInfoById and destroy all share one manager with download.
     */
    private DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }

    /**
     * path is expected to start with a slash; without it, as in "pdf/a.pdf", the first folder name
     * joins the app folder name and "Exampleapppdf" is created in the storage root.
     */
    public void download(String url, String path, @Nullable String id, @Nullable DownloaderListener listener) {
        Log.d("CentralCore", url);    Log.d("CentralCore", path);
        // Prefixing the folder name makes element 0 the app folder itself; with "/pdf/a.pdf" this
        // gives ["Exampleapp","pdf","a.pdf"], and the loop skips the last element, the file name.
        String[] segments = ("Exampleapp" + path).split("/");
        // Each later folder is made inside the one before it: "/a/b/c.pdf" makes a, then a/b.
        String folder = "";
        for (int i = 0; i < segments.length-1; i++) {
            if(i==0 && segments[i].contains("Exampleapp")) {
                createFolderInRoot(segments[i]);
            }
            else {
                folder += "/" + segments[i];
                // mkdir makes only one level, so each parent must already exist; that is why
                // folders are made in order from the outermost inward.
                createFolderInNesfeJahan(folder);
            }
        }
        // An existing file skips the network: the listener gets start, then progress 100 with size
        // 0, then success, all synchronously, so callers see the same event order as after a real
        // download.
        if (hasFile(ROOT_NESFEJAHAN, path)) {
            if (listener != null) {
                listener.onStart();
                listener.onDownloading(100L, 0L);
                listener.onSuccess(ROOT_NESFEJAHAN + path, new File(ROOT_NESFEJAHAN + path));
            }
            return;
        }

        DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url)
                .setPath(ROOT_NESFEJAHAN + path)
                .build();
        // Setting an id lets getDownloadInfoById find this download later by the same key.
        if (id != null) { downloadInfo.setId(id); }

        downloadInfo.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                if (listener != null) { listener.onStart(); }
            }

            @Override
            public void onWaited() {}

            @Override
            public void onPaused() {}

            @Override
            public void onDownloading(long progress, long size) {
                if (listener != null) {
                    listener.onDownloading(progress, size);
                }
            }

            @Override
            public void onRemoved() {
            }

            @Override
            public void onDownloadSuccess() {
                if(listener != null) {
                    listener.onSuccess(ROOT_NESFEJAHAN + path, new File(ROOT_NESFEJAHAN + path));
                }
            }

            @Override
            public void onDownloadFailed(DownloadException e) {
                // Failure reports the exception message together with the target file, which may
                // not exist.
                if (listener != null) { listener.onFailed(e.getMessage(), new File(ROOT_NESFEJAHAN + path)); }
            }
        });

        getDownloadManager().download(downloadInfo);
    }

    /**
     * Pauses every download the manager holds, not only the latest one.
     */
    public void removeCurrentDownload() {
        getDownloadManager().pauseAll();
    }

    public DownloadInfo getDownloadInfoById(String id) {
        return getDownloadManager().getDownloadById(id);
    }

    public void destroy() {
        getDownloadManager().destroy();
    }

    public void createFolderInNesfeJahan(String fileName) {
        File file = new File(ROOT_NESFEJAHAN, fileName);
        if(!file.exists())
            file.mkdir();
    }
    public void createFolderInRoot(String fileName) {
        File file = new File(ROOT_DIR, fileName);
        if(!file.exists())
            file.mkdir();
    }
    public void createFoldersInNesfeJahan(String... fileNames) {
        for (String fileName : fileNames) {
            File file = new File(ROOT_NESFEJAHAN, fileName);
            if(!file.exists())
                file.mkdir();
        }
    }

    /**
     * Checks under the storage root, not under the app folder.
     */
    public boolean hasFolder(String folderName) {
        File file = new File(ROOT_DIR + "/" + folderName);
        return file.exists();
    }

    public boolean hasFile(String fileRoot, String filePath) {
        File file = new File(fileRoot, filePath);
        return file.exists();
    }

    /**
     * Returns true when nothing exists at the path, so a missing folder counts as removed;
     * File.delete also returns false for a folder that still has contents.
     */
    public boolean removedFolder(String folderName) {
        File file = new File(ROOT_NESFEJAHAN + "/" + folderName);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public boolean removedFile(String folderName, String filePath) {
        File file = new File(ROOT_NESFEJAHAN + "/" + folderName + "/" + filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * Callback contract for download; onSuccess and onFailed receive the absolute path under the
     * app folder.
     */
    public interface DownloaderListener  {
        void onStart();
        void onDownloading(long current, long total);
        void onSuccess(final String path, File file);
        void onFailed(String error, File file);
    }
}
