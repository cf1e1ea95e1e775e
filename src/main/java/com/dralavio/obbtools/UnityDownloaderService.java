/*
 * The app's expansion (OBB) download service, declared in the manifest; the downloader library's
 * DownloaderService does the work.
 */
package com.dralavio.obbtools;

import com.google.android.vending.expansion.downloader.DownloaderService;

public class UnityDownloaderService extends DownloaderService {
}
