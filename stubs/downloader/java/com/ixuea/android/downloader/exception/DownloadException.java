// Stand-in for the download library com.ixuea:android-downloader: why a download failed.
package com.ixuea.android.downloader.exception;

public class DownloadException extends Exception {

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
