/*
 * Replacement for the Play APK expansion downloader library (not served here): what a client tells
 * the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
