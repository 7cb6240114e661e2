// Stand-in for update_app's service.DownloadService (com.vector update_app, not served): only its callback.
package com.vector.update_app.service;

import java.io.File;

/** Here the download runs through the HttpManager, not a service; only the callback is kept. */
public class DownloadService {

    public interface DownloadCallback {

        void onStart();

        /** progress is a fraction from 0 to 1 of totalSize bytes. */
        void onProgress(float progress, long totalSize);

        /** Called once, when the total size is first known. */
        void setMax(long totalSize);

        /** The apk is saved; true asks for it to be installed, which this stand-in leaves alone. */
        boolean onFinish(File file);

        void onError(String msg);
    }
}
